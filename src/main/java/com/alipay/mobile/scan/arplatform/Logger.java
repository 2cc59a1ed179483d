/*
 * Static wrappers over android.util.Log that prefix every tag with "ARScan.", so all AR scan lines
 * share one tag family.
 */
package com.alipay.mobile.scan.arplatform;

import android.util.Log;

/**
 * The AR scan platform's log: each line goes to logcat under "ARScan.<tag>".
 */
public class Logger {
    private static final String PREFIX = "ARScan.";

    public static void d(String tag, String msg) {
        // String.valueOf turns a null message into "null", because Log rejects a null message.
        Log.d(PREFIX + tag, String.valueOf(msg));
    }

    public static void w(String tag, String msg) {
        Log.w(PREFIX + tag, String.valueOf(msg));
    }

    public static void w(String tag, String msg, Throwable tr) {
        Log.w(PREFIX + tag, String.valueOf(msg), tr);
    }

    public static void e(String tag, String msg) {
        Log.e(PREFIX + tag, String.valueOf(msg));
    }

    public static void e(String tag, String msg, Throwable tr) {
        Log.e(PREFIX + tag, String.valueOf(msg), tr);
    }
}
