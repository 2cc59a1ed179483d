package com.alibaba.ariver.tools.biz;

import android.net.Uri;
import android.text.TextUtils;

public class RVToolsUrlHelper {
    private RVToolsUrlHelper() {
    }

    /**
     * A mini-program page is served from the app's package, whose pages live in the url's hash
     * (".../index.html#pages/index/index"); any other url is an H5 page.
     */
    public static boolean isTinyUrl(String url) {
        return !TextUtils.isEmpty(url) && url.contains("index.html#");
    }

    /**
     * Same scheme, host and path; the query and fragment are not compared.
     */
    public static boolean isUrlMatch(Uri origin, Uri config) {
        if (origin == null || config == null) {
            return false;
        }
        return TextUtils.equals(origin.getScheme(), config.getScheme())
                && TextUtils.equals(origin.getHost(), config.getHost())
                && TextUtils.equals(trimSlash(origin.getPath()), trimSlash(config.getPath()));
    }

    private static String trimSlash(String path) {
        return path != null && path.endsWith("/") ? path.substring(0, path.length() - 1) : path;
    }
}
