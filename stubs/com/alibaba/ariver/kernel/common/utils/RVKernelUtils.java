// Stand-in for the mini-program container kernel (host, not rebuilt): kernel helpers; debug is off unless the host sets it.
package com.alibaba.ariver.kernel.common.utils;

public class RVKernelUtils {
    private static volatile boolean sDebug;

    public static boolean isDebug() {
        return sDebug;
    }

    public static void setDebug(boolean debug) {
        sDebug = debug;
    }

    /** The host app's version name. */
    public static String getClientVersion() {
        android.content.Context context = ProcessUtils.getContext();
        try {
            return context == null ? null : context.getPackageManager().getPackageInfo(context.getPackageName(), 0).versionName;
        } catch (Exception e) {
            return null;
        }
    }
}
