/*
 * Maps a music file to its on-disk cache path and hands downloaded data to the multimedia file
 * service's cache. Encrypted music is keyed by an encrypted cache key and saved with sign data; on
 * lookup, such an entry is returned only if the sign in its cache record's extra JSON
 * AES-decrypts, with a key from the security-auth service, back to the local key. Other files are
 * keyed by fileId, falling back to the URL's MD5. Saving, failed-download deletion and directory
 * pruning all run under one shared lock.
 */
package com.alipay.multimedia.utils;

import android.support.annotation.Nullable;
import android.text.TextUtils;

import com.alibaba.fastjson.JSON;
import com.alipay.android.phone.mobilecommon.multimedia.api.MultimediaFileService;
import com.alipay.android.phone.mobilecommon.multimedia.file.data.APCacheRecord;
import com.alipay.android.phone.mobilecommon.multimedia.file.data.APCacheReq;
import com.alipay.android.phone.mobilecommon.multimedia.file.data.APFileQueryResult;
import com.alipay.mobile.framework.MpaasClassInfo;
import com.alipay.multimedia.common.logging.MLog;
import com.alipay.xmedia.common.biz.utils.AESUtils;
import com.alipay.xmedia.common.biz.utils.MD5Utils;

import java.io.Closeable;
import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;

@MpaasClassInfo(ExportJarName = "unknown", Level = "product", Product = ":multimedia-apxmmusic")
public class CacheUtils {
    private static final String TAG = "CacheUtils";
    private static final MLog logger = MusicUtils.getPlayLogger(TAG);
    /**
     * Zero-length array used only as the monitor that keeps saveToCache and
     * deleteAllCacheFileIncludeKey from running at the same time.
     */
    private static final byte[] sCacheLock = new byte[0];

    private CacheUtils() {
    }

    /**
     * Returns null for an empty localKey or when an encrypted-music entry fails sign verification;
     * otherwise returns whatever queryCacheFile gives, which may itself be null.
     */
    public static APFileQueryResult queryCacheResult(String localKey, String fileId) {
        MultimediaFileService fileService = (MultimediaFileService) HttpdUtils
                .findServiceByInterface(MultimediaFileService.class.getName());
        if (TextUtils.isEmpty(localKey)) {
            return null;
        }
        APFileQueryResult queryResult = fileService.queryCacheFile(localKey);
        // Verification runs only when a cached result exists, so a cache miss costs no record
        // query.
        if (queryResult != null && !verifySign(fileService, localKey, fileId)) {
            return null;
        }
        return queryResult;
    }

    /**
     * Non-encrypted file ids pass with no check. For encrypted ones, a missing record, empty
     * extra, unparsable JSON, absent sign or failed decryption each make this return false.
     */
    private static boolean verifySign(MultimediaFileService fileService, String localKey, String fileId) {
        if (MusicUtils.isEncrptedMusic(fileId)) {
            APCacheRecord record = fileService.queryCacheRecord(localKey);
            if (record == null || TextUtils.isEmpty(record.extra)) {
                return false;
            }
            String sign = null;
            try {
                // A parse failure is only logged; sign stays null and the check below rejects it.
                sign = JSON.parseObject(record.extra).getString("sign");
            } catch (Throwable e) {
                logger.e("parse json failed." + "extra=" + record.extra);
            }
            if (TextUtils.isEmpty(sign) || !verify(sign, localKey)) {
                logger.e("local verify failed." + "sign=" + sign);
                return false;
            }
        }
        return true;
    }

    /**
     * Passes only when the sign decrypts to a string exactly equal to localKey; an empty key makes
     * every check fail.
     */
    private static boolean verify(String sign, String localKey) {
        String key = AppUtils.getSecurityAuthService().getSecurityKey("mdaeskey");
        if (!TextUtils.isEmpty(key)) {
            String decrypted = AESUtils.decryptStr(key, sign);
            if (decrypted != null && decrypted.equals(localKey)) {
                return true;
            }
        }
        return false;
    }

    public static String getBitmapCachePath(String fileId, String url) {
        return getCachePath(fileId, url) + ".bitmap";
    }

    /**
     * Path is cache dir, separator, key segment, underscore and PIECE_SIZE; for example a segment
     * abc gives cacheDir/abc_65536.
     */
    public static String getCachePath(String fileId, String url) {
        String keyMd5String = getCachePathSegment(fileId, url);
        String cacheDir = HttpdUtils.getCacheDir();
        return cacheDir + File.separator + keyMd5String + "_" + HttpdConsts.PIECE_SIZE;
    }

    /**
     * Encrypted music uses the encrypted cache key, others the fileId itself; if that key is
     * empty, the MD5 of the URL is used instead.
     */
    @Nullable
    public static String getCachePathSegment(String fileId, String url) {
        String key = fileId;
        if (MusicUtils.isEncrptedMusic(fileId)) {
            key = KeyUtils.getEncryptedCacheKey(fileId);
        }
        if (TextUtils.isEmpty(key)) {
            key = MD5Utils.getMD5String(url);
        }
        return key;
    }

    /**
     * Any failure, including a missing file service, is caught and only logged; the log line is
     * written even when the key is empty and nothing was deleted.
     */
    public static void deleteCacheFile(String cacheKey) {
        try {
            MultimediaFileService fileService = (MultimediaFileService) HttpdUtils
                    .findServiceByInterface(MultimediaFileService.class.getName());
            if (!TextUtils.isEmpty(cacheKey)) {
                fileService.deleteFileCache(cacheKey);
            }
            logger.i("onError but code is 200 or 206, so delete cache, key=" + cacheKey);
        } catch (Throwable e) {
            logger.i("deleteCacheFile exp=" + cacheKey);
        }
    }

    /**
     * With checkSuc true the file is registered with the cache service; with false the downloaded
     * file is deleted. For encrypted music with no cache key it returns before either step,
     * leaving data on disk.
     */
    public static void saveToCache(String fileId, File data, boolean checkSuc) {
        MultimediaFileService mediaService = (MultimediaFileService) HttpdUtils
                .findServiceByInterface(MultimediaFileService.class.getName());
        APCacheReq req = new APCacheReq();
        if (MusicUtils.isEncrptedMusic(fileId)) {
            String key = KeyUtils.getEncryptedCacheKey(fileId);
            if (TextUtils.isEmpty(key)) {
                return;
            }
            req.cloudId = key;
            // Attaches sign data for the encrypted key to the request before it is saved.
            HttpdUtils.saveSignData(key, req);
        } else {
            req.cloudId = fileId;
        }
        req.srcPath = data.getPath();
        req.businessId = "mmmusic";
        // Held so a save or delete does not interleave with a directory prune.
        synchronized (sCacheLock) {
            if (checkSuc) {
                logger.i("saveToCache.fileId=" + req.cloudId + ",path=" + req.srcPath);
                mediaService.saveToCache(req);
            } else {
                data.delete();
                logger.i("check download fail and delete cache fileId=" + req.cloudId + ",path=" + req.srcPath);
            }
        }
    }

    /**
     * Deletes each entry in the directory whose name does not contain localKey and keeps those
     * that do; with key abc, abc_65536 stays and xyz_65536 is removed. localKey must be non-null,
     * and nothing happens when listFiles returns null.
     */
    public static void deleteAllCacheFileIncludeKey(String localKey, File file) {
        File[] files = file.listFiles();
        if (files != null) {
            synchronized (sCacheLock) {
                for (File f : files) {
                    String name = f.getName();
                    if (!TextUtils.isEmpty(name) && !name.contains(localKey)) {
                        f.delete();
                    }
                }
            }
        }
    }

    /**
     * True only for an existing regular file of at least one byte, so an empty leftover counts as
     * absent.
     */
    public static boolean availableFile(String fileName) {
        boolean bRet = false;
        if (!TextUtils.isEmpty(fileName)) {
            File temp = new File(fileName);
            if (temp.exists() && temp.isFile() && temp.length() > 0) {
                bRet = true;
            }
        }
        return bRet;
    }

    /**
     * Writes bytes only when no non-empty file is already at the cache path, so an existing file
     * is never overwritten. The returned path is the absolute one after a write attempt, even one
     * that failed, or the path as built when the file already existed.
     */
    public static String saveFile(final byte[] bytes, final String url, final String fileId) {
        String ret;
        String cacheKey = getCachePath(fileId, url);
        if (!availableFile(cacheKey)) {
            File cacheFile = new File(cacheKey);
            FileOutputStream fileOutputStream = null;
            try {
                fileOutputStream = new FileOutputStream(cacheFile);
                fileOutputStream.write(bytes);
                saveToCache(fileId, cacheFile, true);
            } catch (Exception e) {
                e.printStackTrace();
                closeQuietly(fileOutputStream);
                // Removes the partly written file so availableFile will not accept it later.
                cacheFile.delete();
            } finally {
                closeQuietly(fileOutputStream);
            }
            ret = cacheFile.getAbsolutePath();
            return ret;
        }
        ret = cacheKey;

        return ret;
    }

    @MpaasClassInfo(ExportJarName = "unknown", Level = "product", Product = ":multimedia-apxmmusic")
    public interface ISaveBytes {
        void onSaveFinished(String url);
    }

    /**
     * Null is ignored and an IOException from close is swallowed.
     */
    public static void closeQuietly(Closeable closeable) {
        if (closeable != null) {
            try {
                closeable.close();
            } catch (IOException ignored) {
            }
        }
    }
}
