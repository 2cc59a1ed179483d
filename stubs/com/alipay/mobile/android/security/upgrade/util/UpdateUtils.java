// Stand-in for the upgrade installer: installing packages is the device's, so it is only logged.
package com.alipay.mobile.android.security.upgrade.util;

import android.util.Log;

public class UpdateUtils {
    public static void installApk(String path) {
        Log.i("UpdateUtils", "install " + path);
    }
}
