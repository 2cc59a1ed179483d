// Stand-in for the permission guide service's permission groups.
package com.alipay.android.phone.mobilesdk.permission.guide;

public enum PermissionType {
    CAMERA, STORAGE, MICROPHONE, LBS
}
