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
}
