// Stand-in for the permission guide service's statuses.
package com.alipay.android.phone.mobilesdk.permission.guide;

public enum PermissionStatus {
    GRANTED, DENIED
}
