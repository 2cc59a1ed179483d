// Stand-in for the mini-program container kernel (host, not rebuilt): the logger; goes to a set RVLogger.Proxy, else to android.util.Log.
package com.alibaba.ariver.kernel.common.utils;

import android.util.Log;

import com.alibaba.ariver.kernel.common.Proxiable;
import com.alibaba.ariver.kernel.common.RVProxy;

public class RVLogger {
    public interface Proxy extends Proxiable {
        void d(String tag, String msg);

        void w(String tag, String msg, Throwable throwable);

        void e(String tag, String msg, Throwable throwable);
    }

    public static void d(String tag, String msg) {
        Proxy proxy = RVProxy.get(Proxy.class);
        if (proxy != null) {
            proxy.d(tag, msg);
        } else {
            Log.d(tag, String.valueOf(msg));
        }
    }

    public static void d(String msg) {
        d("RVLogger", msg);
    }

    public static void debug(String tag, String msg) {
        d(tag, msg);
    }

    public static void w(String msg) {
        w("RVLogger", msg);
    }

    public static void w(String tag, String msg) {
        w(tag, msg, null);
    }

    public static void w(String tag, String msg, Throwable throwable) {
        Proxy proxy = RVProxy.get(Proxy.class);
        if (proxy != null) {
            proxy.w(tag, msg, throwable);
        } else {
            Log.w(tag, String.valueOf(msg), throwable);
        }
    }

    public static void e(String tag, String msg) {
        e(tag, msg, null);
    }

    public static void e(String tag, Throwable throwable) {
        e(tag, "", throwable);
    }

    public static void e(String tag, String msg, Throwable throwable) {
        Proxy proxy = RVProxy.get(Proxy.class);
        if (proxy != null) {
            proxy.e(tag, msg, throwable);
        } else {
            Log.e(tag, String.valueOf(msg), throwable);
        }
    }
}
