// Stand-in for the template engine's log: android.util.Log.
package com.alipay.android.app.template;

import android.util.Log;

public class LogCatLog {
    public static void e(String tag, Throwable t) {
        Log.e(tag, "", t);
    }
}
