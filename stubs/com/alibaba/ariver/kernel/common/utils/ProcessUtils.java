// Stand-in for the mini-program container kernel (host, not rebuilt): the process of the container: the app context and whether this is the main process.
package com.alibaba.ariver.kernel.common.utils;

import android.app.Application;
import android.content.Context;

public class ProcessUtils {
    private static volatile Context sContext;

    public static void setAppContext(Context context) {
        sContext = context == null ? null : context.getApplicationContext();
    }

    /** The context set at the container's init, else the running application's. */
    public static Context getContext() {
        if (sContext == null) {
            try {
                sContext = (Context) Class.forName("android.app.ActivityThread").getMethod("currentApplication").invoke(null);
            } catch (Exception e) {
                RVLogger.e("ProcessUtils", "no application", e);
            }
        }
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
