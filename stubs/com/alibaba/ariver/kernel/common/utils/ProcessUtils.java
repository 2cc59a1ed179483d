// Stand-in for the mini-program container kernel (host, not rebuilt): the process's application context.
package com.alibaba.ariver.kernel.common.utils;

import android.content.Context;

public class ProcessUtils {
    private static Context sContext;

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
}
