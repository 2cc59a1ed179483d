/*
 * Wraps android.util.Log so that every tag gets a common prefix and a null message is logged as
 * the text null. The short and alias names (d, e, exception, logException, logThrowable,
 * infoWithThrowable) only forward to the full method at the same level, so each level has a single
 * place where the call to Log is made.
 */
package com.alipay.android.phone.util;

import android.util.Log;

import com.alipay.mobile.framework.MpaasClassInfo;

/**
 * The ant3d SDK's log helper, writing to logcat.
 */
@MpaasClassInfo(ExportJarName = "unknown", Level = "base-component", Product = ":android-phone-wallet-ant3d")
public class LogUtil2 {
    /**
     * Prepended to each tag, so the tag ImageUtil2 logs as Ant3D.ImageUtil2.
     */
    private static final String PREFIX = "Ant3D.";

    public static void verbose(String tag, String msg) {
        Log.v(PREFIX + tag, String.valueOf(msg));
    }

    public static void debug(String tag, String msg) {
        Log.d(PREFIX + tag, String.valueOf(msg));
    }

    public static void debug(String tag, String msg, Throwable t) {
        Log.d(PREFIX + tag, String.valueOf(msg), t);
    }

    public static void d(String tag, String msg) {
        debug(tag, msg);
    }

    public static void info(String tag, String msg) {
        Log.i(PREFIX + tag, String.valueOf(msg));
    }

    public static void info(String tag, String msg, Throwable t) {
        Log.i(PREFIX + tag, String.valueOf(msg), t);
    }

    public static void infoWithThrowable(String tag, String msg, Throwable t) {
        info(tag, msg, t);
    }

    public static void warn(String tag, String msg) {
        Log.w(PREFIX + tag, String.valueOf(msg));
    }

    public static void warn(String tag, String msg, Throwable t) {
        Log.w(PREFIX + tag, String.valueOf(msg), t);
    }

    public static void error(String tag, String msg) {
        Log.e(PREFIX + tag, String.valueOf(msg));
    }

    public static void error(String tag, String msg, Throwable t) {
        Log.e(PREFIX + tag, String.valueOf(msg), t);
    }

    public static void e(String tag, String msg) {
        error(tag, msg);
    }

    public static void e(String tag, String msg, Throwable t) {
        error(tag, msg, t);
    }

    /**
     * Like logException and logThrowable, this writes at error level and has no level of its own.
     */
    public static void exception(String tag, String msg, Throwable t) {
        error(tag, msg, t);
    }

    public static void logException(String tag, String msg, Throwable t) {
        error(tag, msg, t);
    }

    public static void logThrowable(String tag, String msg, Throwable t) {
        error(tag, msg, t);
    }
}
