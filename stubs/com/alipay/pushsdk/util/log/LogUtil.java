// Stand-in for the push SDK's log: android.util.Log.
package com.alipay.pushsdk.util.log;

import android.util.Log;

public class LogUtil {
    public static void d(String tag, String msg) {
        Log.d(tag, msg);
    }
}
