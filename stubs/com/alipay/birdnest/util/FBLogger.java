// Stand-in for birdnest's log: android.util.Log.
package com.alipay.birdnest.util;

import android.util.Log;

public class FBLogger {
    public static void d(String tag, String msg) {
        Log.d(tag, msg);
    }

    /**
     * Only the throwable is logged, with no message text added.
     */
    public static void e(String tag, Throwable t) {
        Log.e(tag, "", t);
    }
}
