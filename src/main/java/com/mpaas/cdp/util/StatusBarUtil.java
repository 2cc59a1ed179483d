/*
 * Reports whether the device runs Android 5.0 (Lollipop, API 21) or later, and reads the system
 * status bar height.
 */
package com.mpaas.cdp.util;

import android.content.Context;
import android.os.Build;

import com.alipay.mobile.framework.MpaasClassInfo;

@MpaasClassInfo(ExportJarName = "unknown", Level = "product", Product = ":com-mpaas-cdp-cdp")
public class StatusBarUtil {
    private static int statusBarColor = 0x33000000;
    private static int statusBarHeight = 0;
    private static int statusBarFlag = 0;

    public static boolean isSupport() {
        int currentapiVersion = android.os.Build.VERSION.SDK_INT;
        return currentapiVersion >= Build.VERSION_CODES.LOLLIPOP;
    }

    public static int getStatusBarHeight(Context ctx) {
        // 0 doubles as "not looked up yet", so the height is read from the platform's
        // status_bar_height dimension once and cached for later calls.
        if (statusBarHeight == 0) {
            int resourceId = ctx.getResources().getIdentifier("status_bar_height", "dimen", "android");
            statusBarHeight = ctx.getResources().getDimensionPixelSize(resourceId);
        }
        return statusBarHeight;
    }

}
