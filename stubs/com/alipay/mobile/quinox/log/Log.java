// Stand-in for the quinox framework's log: android.util.Log.
package com.alipay.mobile.quinox.log;

public class Log {
    public static void e(String tag, String msg) {
        android.util.Log.e(tag, msg);
    }
}
