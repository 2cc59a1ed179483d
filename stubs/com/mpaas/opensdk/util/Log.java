// Stand-in for the mPaaS open SDK (open platform sign-in, not rebuilt): its log (android.util.Log).
package com.mpaas.opensdk.util;

public class Log {
    public static void d(String tag, String msg) {
        android.util.Log.d(tag, msg);
    }

    public static void w(String tag, String msg) {
        android.util.Log.w(tag, msg);
    }
}
