// Stand-in for the permission guide service: a permission group's status from the app's granted permissions.
package com.alipay.android.phone.mobilesdk.permission.guide;

import android.Manifest;
import android.content.pm.PackageManager;

import com.alipay.mobile.framework.LauncherApplicationAgent;

public class PermissionGuideService {
    public PermissionStatus checkPermissionStatus(String permissionType) {
        String permission = PermissionType.STORAGE.name().equals(permissionType) ? Manifest.permission.WRITE_EXTERNAL_STORAGE
                : Manifest.permission.CAMERA;
        return LauncherApplicationAgent.getInstance().getApplicationContext().checkSelfPermission(permission)
                == PackageManager.PERMISSION_GRANTED ? PermissionStatus.GRANTED : PermissionStatus.DENIED;
    }
}
