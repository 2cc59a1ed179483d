// Stand-in for the xmedia common logger: writes to android.util.Log.
package com.alipay.xmedia.common.biz.log;

import android.util.Log;

public class Logger {
    public static void D(String tag, String msg, Object... args) {
        Log.d(tag, format(msg, args));
    }

    public static void I(String tag, String msg, Object... args) {
        Log.i(tag, format(msg, args));
    }

    public static void W(String tag, String msg, Object... args) {
        Log.w(tag, format(msg, args));
    }

    public static void E(String tag, String msg, Object... args) {
        Log.e(tag, format(msg, args));
    }

    public static void E(String tag, String msg, Throwable t, Object... args) {
        Log.e(tag, format(msg, args), t);
    }

    private static String format(String msg, Object... args) {
        return args == null || args.length == 0 ? String.valueOf(msg) : String.format(msg, args);
    }
}
