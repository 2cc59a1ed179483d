/*
 * Chooses the key under which a music item is cached. Encrypted tracks get a per-user key joining
 * the file id with the signed-in uid; other items use the file id or, failing that, the URL.
 */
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
        // Checks run in order: encrypted id first, then a non-empty fileId, then url. The result
        // is null when both are empty, or when the track is encrypted and no uid is available.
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

    public static String getEncryptedCacheKey(String fileId) {
        String cacheKey = null;
        String uid = HttpdUtils.getUid();
        if (!TextUtils.isEmpty(uid)) {
            cacheKey = getEncryptedCacheKey(fileId, uid);
        }

        return cacheKey;
    }

    private static String getEncryptedCacheKey(String fileId, String uid) {
        // Example: file id "abc" with uid "u1" gives "abc_u1".
        return String.format("%s_%s", fileId, uid);
    }
}
