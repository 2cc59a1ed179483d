package com.mpaas.mriver.jsapi.util;

import android.webkit.CookieManager;

/**
 * The cookies of a mini-program's requests: the web views' cookie store, so pages and requests
 * share them.
 */
public final class MRCookieUtil {
    private MRCookieUtil() {
    }

    public static String getCookie(String url) {
        try {
            return CookieManager.getInstance().getCookie(url);
        } catch (RuntimeException e) {
            return null;
        }
    }

    public static void setCookie(String url, String value) {
        try {
            CookieManager.getInstance().setCookie(url, value);
        } catch (RuntimeException ignored) {
        }
    }
}
