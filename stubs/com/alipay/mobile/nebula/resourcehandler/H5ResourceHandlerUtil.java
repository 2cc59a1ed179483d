// Stand-in for the H5 container's local resource mapping. A local id is the URL-safe Base64 of a file's absolute path;
// its page URL is https://resource/<localId>.<type>. apUrlToFilePath maps such a URL, or a file:// URL, back to the
// path, and leaves a plain path as it is.
package com.alipay.mobile.nebula.resourcehandler;

import android.util.Base64;

import java.nio.charset.StandardCharsets;

public class H5ResourceHandlerUtil {
    public static final String RESOURCE_PREFIX = "https://resource/";

    public static String localIdToUrl(String localId, String type) {
        if (localId == null) {
            return null;
        }
        return RESOURCE_PREFIX + localId + "." + type;
    }

    public static String apUrlToFilePath(String url) {
        if (url == null) {
            return null;
        }
        if (url.startsWith("file://")) {
            return url.substring("file://".length());
        }
        if (url.startsWith(RESOURCE_PREFIX)) {
            String localId = url.substring(RESOURCE_PREFIX.length());
            int dot = localId.lastIndexOf('.');
            if (dot > 0) {
                localId = localId.substring(0, dot);
            }
            try {
                return new String(Base64.decode(localId, Base64.URL_SAFE | Base64.NO_WRAP | Base64.NO_PADDING), StandardCharsets.UTF_8);
            } catch (IllegalArgumentException e) {
                return null;
            }
        }
        return url;
    }
}
