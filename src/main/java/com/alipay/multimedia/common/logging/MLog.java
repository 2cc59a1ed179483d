/*
 * Sends each log call to the host's log adapter when AdapterFactory.getL() returns one and to
 * android.util.Log otherwise, checking again on every call so an adapter installed later takes
 * effect at once. The instance methods only add the tag given to the constructor and forward to
 * the static method of the same level.
 */
package com.alipay.multimedia.common.logging;

import android.util.Log;

import com.alipay.mobile.framework.MpaasClassInfo;
import com.alipay.multimedia.adapter.AdapterFactory;

/**
 * The module's log: through the host's log adapter once one is installed, else android.util.Log.
 * An instance logs under one tag.
 */
@MpaasClassInfo(ExportJarName = "unknown", Level = "product", Product = ":multimedia-apxmmusic")
public class MLog {
    private final String mTag;

    public MLog(String tag) {
        mTag = tag;
    }

    public void d(String msg) {
        d(mTag, msg);
    }

    public void i(String msg) {
        i(mTag, msg);
    }

    public void w(String msg) {
        w(mTag, msg);
    }

    public void e(String msg) {
        e(mTag, msg);
    }

    public void e(String msg, Throwable t) {
        e(mTag, msg, t);
    }

    /**
     * Only the Log fallback wraps the message in String.valueOf, so a null message is written
     * there as the text null, while the adapter receives the null as it is.
     */
    public static void d(String tag, String msg) {
        AdapterFactory.L l = AdapterFactory.getL();
        if (l != null) {
            l.d(tag, msg);
        } else {
            Log.d(tag, String.valueOf(msg));
        }
    }

    public static void i(String tag, String msg) {
        AdapterFactory.L l = AdapterFactory.getL();
        if (l != null) {
            l.i(tag, msg);
        } else {
            Log.i(tag, String.valueOf(msg));
        }
    }

    public static void w(String tag, String msg) {
        AdapterFactory.L l = AdapterFactory.getL();
        if (l != null) {
            l.w(tag, msg);
        } else {
            Log.w(tag, String.valueOf(msg));
        }
    }

    public static void e(String tag, String msg) {
        AdapterFactory.L l = AdapterFactory.getL();
        if (l != null) {
            l.e(tag, msg);
        } else {
            Log.e(tag, String.valueOf(msg));
        }
    }

    /**
     * The throwable is passed on with the message to whichever sink is chosen.
     */
    public static void e(String tag, String msg, Throwable t) {
        AdapterFactory.L l = AdapterFactory.getL();
        if (l != null) {
            l.e(tag, msg, t);
        } else {
            Log.e(tag, String.valueOf(msg), t);
        }
    }
}
