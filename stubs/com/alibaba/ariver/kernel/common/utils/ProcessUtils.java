// Stand-in for the mini-program container kernel (host, not rebuilt): the process of the container: the app context and whether this is the main process.
package com.alibaba.ariver.kernel.common.utils;

import android.app.Application;
import android.content.Context;

public class ProcessUtils {
    private static volatile Context sContext;

    public static void setAppContext(Context context) {
        sContext = context == null ? null : context.getApplicationContext();
    }

    public static Context getContext() {
        return sContext;
    }

    public static boolean isMainProcess() {
        Context context = sContext;
        String name = Application.getProcessName();
        return context == null || name == null || name.equals(context.getPackageName());
    }

    /** A mini-program runs in the main process here (no tiny process). */
    public static boolean isTinyProcess() {
        return false;
    }
}
