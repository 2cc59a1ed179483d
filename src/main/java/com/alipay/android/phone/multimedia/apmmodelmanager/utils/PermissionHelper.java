/*
 * Reports whether the app currently holds a given permission. On API 23 and later it uses
 * ContextCompat.checkSelfPermission; on earlier levels it asks PackageManager for the package's
 * grant. A null context, or any Throwable from the checks, yields false.
 */
package com.alipay.android.phone.multimedia.apmmodelmanager.utils;

import android.content.Context;
import android.content.pm.PackageManager;
import android.os.Build;
import android.support.v4.content.ContextCompat;

import com.alipay.mobile.framework.MpaasClassInfo;
import com.alipay.xmedia.common.biz.log.Logger;

@MpaasClassInfo(Level = "product", ExportJarName = "unknown", Product = ":android-phone-multimedia-apmmodelmanager")
public class PermissionHelper {
    private static final String TAG = "PermissionHelper";

    public static boolean hasPermission(Context context, String permission) {
        boolean hasPermission = false;
        if (context != null) {
            try {
                // From API 23, dangerous permissions are granted at runtime, so the current grant
                // state is checked. Before 23 they are granted at install, so a package-manager
                // lookup is enough.
                if (!isNeedPreAcquirePermissions()) {
                    Logger.I(TAG, "> 23, hasPermission permission: " + permission +", enter");
                    int ret = ContextCompat.checkSelfPermission(context, permission);
                    Logger.I(TAG, "> 23, hasPermission permission: " + permission +", ret: " + ret);
                    hasPermission = ret  == PackageManager.PERMISSION_GRANTED;
                } else {
                    PackageManager pm = context.getPackageManager();
                    hasPermission = pm.checkPermission(permission, context.getPackageName()) == PackageManager.PERMISSION_GRANTED;
                }
            } catch (Throwable e) {
                Logger.E(TAG, "take it easy, os rejected this operation", e);
            }
        }

        return hasPermission;
    }

    private static boolean isNeedPreAcquirePermissions() {
        // True only below API 23, which selects the package-manager branch above.
        return Build.VERSION.SDK_INT < 23;
    }
}
