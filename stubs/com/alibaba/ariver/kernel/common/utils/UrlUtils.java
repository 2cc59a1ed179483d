// Stand-in for the mini-program container kernel (host, not rebuilt): URL helpers.
package com.alibaba.ariver.kernel.common.utils;

public class UrlUtils {
    public static android.net.Uri parseUrl(String url) {
        try {
            return url == null ? null : android.net.Uri.parse(url);
        } catch (RuntimeException e) {
            return null;
        }
    }

    /** The scheme and host of the url, e.g. https://host:8080 (the origin CORS headers name). */
    public static String getCORSUrl(String url) {
        android.net.Uri uri = parseUrl(url);
        if (uri == null || uri.getScheme() == null || uri.getHost() == null) {
            return "*";
        }
        return uri.getScheme() + "://" + uri.getHost() + (uri.getPort() > 0 ? ":" + uri.getPort() : "");
    }

    /** The part after the first '#', or null when the url has none. */
    public static String getHash(String url) {
        if (url == null) {
            return null;
        }
        int index = url.indexOf('#');
        return index < 0 ? null : url.substring(index + 1);
    }
}
