// Stand-in for the mini-program container kernel (host, not rebuilt): number parsing (0 for what does not parse).
package com.alibaba.ariver.kernel.common.utils;

public class TypeUtils {
    public static long parseLong(String value) {
        try {
            return value == null ? 0 : Long.parseLong(value.trim());
        } catch (NumberFormatException e) {
            return 0;
        }
    }

    public static int parseInt(String value) {
        try {
            return value == null ? 0 : Integer.parseInt(value.trim());
        } catch (NumberFormatException e) {
            return 0;
        }
    }
}
