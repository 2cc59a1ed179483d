package com.alipay.multimedia.utils;

import android.text.TextUtils;

import com.alipay.mobile.framework.MpaasClassInfo;

@MpaasClassInfo(ExportJarName = "unknown", Level = "product", Product = ":multimedia-apxmmusic")
public class KeyUtils {

    private KeyUtils() {

    }

    /**
     * @return cache key
     */
    public static String getCacheKey(String fileId, String url) {
        // Order matters. An encrypted id must not fall through to the plain fileId key, so it uses
        // the per-user key even when that key is null.
        String cacheKey = null;

        if (MusicUtils.isEncrptedMusic(fileId)) {
            cacheKey = getEncryptedCacheKey(fileId);
        } else if (!TextUtils.isEmpty(fileId)) {
            cacheKey = fileId;
        } else if (!TextUtils.isEmpty(url)) {
            cacheKey = url;
        }

        return cacheKey;
    }

    /**
     * Gives "fileId_uid", for example "abc" and uid "123" give "abc_123". Returns null when there
     * is no uid.
     */
    public static String getEncryptedCacheKey(String fileId) {
        String tmp = null;
        String logSign = HttpdUtils.getUid();
        if (!TextUtils.isEmpty(logSign)) {
            tmp = getEncryptedCacheKey(fileId, logSign);
        }

        return tmp;
    }

    private static String getEncryptedCacheKey(String fileId, String logSign) {
        return String.format("%s_%s", fileId, logSign);
    }
}
