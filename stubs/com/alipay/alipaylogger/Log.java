// Stand-in for the Alipay logger: writes to logcat.
package com.alipay.alipaylogger;

public class Log {
    public static void d(String tag, String msg) {
        android.util.Log.d(tag, String.valueOf(msg));
    }
}
