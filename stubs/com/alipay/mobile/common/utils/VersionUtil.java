// Stand-in for the framework's Android version helper.
package com.alipay.mobile.common.utils;

import android.os.Build;

public class VersionUtil {
    /** Android Q (API 29) or later. */
    public static boolean gteQ() {
        return Build.VERSION.SDK_INT >= 29;
    }
}
