// Stand-in for the mini-program container kernel (host, not rebuilt): URL helpers.
package com.alibaba.ariver.kernel.common.utils;

public class UrlUtils {
    /** The part after the first '#', or null when the url has none. */
    public static String getHash(String url) {
        if (url == null) {
            return null;
        }
        int index = url.indexOf('#');
        return index < 0 ? null : url.substring(index + 1);
    }
}
