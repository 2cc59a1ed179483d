// Stand-in for the framework's string helpers.
package com.alipay.mobile.common.utils;

public class StringUtils {
    public static boolean isEmpty(CharSequence s) {
        return s == null || s.length() == 0;
    }

    public static boolean equals(String a, String b) {
        return a == null ? b == null : a.equals(b);
    }

    public static boolean contains(String s, char c) {
        return s != null && s.indexOf(c) >= 0;
    }
}
