// Stand-in for the mini-program container kernel (host, not rebuilt): performance trace sections (none are recorded).
package com.alibaba.ariver.kernel.common.utils;

public class RVTraceUtils {
    public static void traceBeginSection(String section) {
    }

    public static void traceEndSection(String section) {
    }
}
