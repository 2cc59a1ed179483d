/*
 * Static helpers for a music playback module. They pull values out of URL-like strings and
 * Base64-decode them, and they append key/value pairs to a URL builder, optionally Base64-encoded
 * and signed. They also recover a "realurl=" target from an HTTP URL and classify inputs as file
 * ids, RTMP streams or local files. Framework access (application context, services looked up by
 * interface name, uid, task executor) all goes through the launcher's micro-application context.
 * No mutable state is kept, only the shared logger.
 */
package com.alipay.multimedia.utils;

import android.content.Context;
import android.net.Uri;
import android.os.Looper;
import android.support.annotation.Nullable;
import android.text.TextUtils;
import android.util.Base64;

import com.alibaba.fastjson.JSONObject;
import com.alipay.android.phone.mobilecommon.multimedia.api.MultimediaFileService;
import com.alipay.android.phone.mobilecommon.multimedia.file.data.APCacheReq;
import com.alipay.mobile.framework.LauncherApplicationAgent;
import com.alipay.mobile.framework.MicroApplicationContext;
import com.alipay.mobile.framework.MpaasClassInfo;
import com.alipay.multimedia.common.logging.MLog;
import com.alipay.xmedia.common.biz.thread.TaskService;
import com.alipay.xmedia.serviceapi.thread.APMTaskService;

import java.io.File;
import java.io.IOException;
import java.io.RandomAccessFile;
import java.net.HttpURLConnection;

@MpaasClassInfo(ExportJarName = "unknown", Level = "product", Product = ":multimedia-apxmmusic")
public class HttpdUtils {

    private static final String TAG = "HttpdUtils";
    private static final MLog logger = MusicUtils.getPlayLogger(TAG);
    private static final int DJANGO_ID_LEN = 32;

    private HttpdUtils() {
    }

    /**
     * Returns the text between the first keyStartSign and the next keyEndSign found from that
     * point, or up to the end of input when no end sign follows. It returns null when any argument
     * is empty or the start sign is absent. Example: parseValue("a=", "x&a=12&b=3", "&") finds
     * "a=" at 2 and "&" at 6, and returns "12".
     */
    public static String parseValue(String keyStartSign, String input, String keyEndSign) {
        logger.d("parseValue key:" + keyStartSign + " endSign:" + keyEndSign);
        String ret = null;
        if (TextUtils.isEmpty(keyStartSign) || TextUtils.isEmpty(input) || TextUtils.isEmpty(keyEndSign)) {
            return ret;
        }
        int startIndex = input.indexOf(keyStartSign);
        if (startIndex < 0) {
            logger.e("parseValue startIndex < 0");
            return ret;
        }
        int endIndex = input.indexOf(keyEndSign, startIndex);
        int keyLen = keyStartSign.length();
        if (endIndex > 0) {
            ret = input.substring(startIndex + keyLen, endIndex);
        } else {
            ret = input.substring(startIndex + keyLen);
        }
        return ret;
    }

    public static String decodeValue(String keyStartSign, String input, String keyEndSign) {

        // An empty or missing value gives null; otherwise the text is Base64-decoded without line
        // wraps and turned into a String with the platform default charset.
        String jsonExtra = parseValue(keyStartSign, input, keyEndSign);
        if (TextUtils.isEmpty(jsonExtra)) {
            return null;
        }
        byte[] decodeByte = Base64.decode(jsonExtra, Base64.NO_WRAP);
        return new String(decodeByte);
    }

    public static void addBase64EncodeUrlKVWithSign(StringBuilder urlBuilder, String key, String value, String keyEnd) {
        addBase64EncodeUrlKV(urlBuilder, key, value, keyEnd, true);
    }

    public static void addBase64EncodeUrlKV(StringBuilder urlBuilder, String key, String value, String keyEnd) {
        addBase64EncodeUrlKV(urlBuilder, key, value, keyEnd, false);
    }

    /**
     * Appends key, the Base64 of value's default-charset bytes and keyEnd. With supportSign it
     * also appends "sign=" plus MusicUtils.sign of the encoded text, so the signature covers the
     * encoded form, not the raw value. A null builder or an empty key or value appends nothing.
     */
    private static void addBase64EncodeUrlKV(StringBuilder urlBuilder, String key, String value, String keyEnd,
            boolean supportSign) {
        if (urlBuilder == null || TextUtils.isEmpty(key) || TextUtils.isEmpty(value)) {
            return;
        }
        String encodedValue = Base64.encodeToString(value.getBytes(), Base64.NO_WRAP);
        urlBuilder.append(key).append(encodedValue).append(keyEnd);

        if (supportSign) {
            urlBuilder.append("sign=").append(MusicUtils.sign(encodedValue)).append(keyEnd);
        }
    }

    /**
     * Same skip rule as the Base64 variant, but the value is appended as given, with no encoding.
     */
    public static void addUrlKV(StringBuilder urlBuilder, String key, String value, String keyEnd) {
        if (urlBuilder == null || TextUtils.isEmpty(key) || TextUtils.isEmpty(value)) {
            return;
        }

        urlBuilder.append(key).append(value).append(keyEnd);
    }

    public static String getRealUrl(String url) {

        // Empty and non-HTTP inputs pass through unchanged, while an HTTP URL without "realurl="
        // yields null.
        if (TextUtils.isEmpty(url) || !MusicUtils.isHttp(url)) {
            return url;
        }

        String ret;
        int startIndex = url.indexOf("realurl=");
        // A match at index 0 is treated the same as no match.
        if (startIndex <= 0) {
            return null;
        }
        int endIndex = url.indexOf("&", startIndex);
        String value;
        if (endIndex <= 0) {
            value = url.substring(startIndex + 8);
        } else {
            value = url.substring(startIndex + 8, endIndex);
        }
        byte[] decodeByte = Base64.decode(value, Base64.NO_WRAP);
        ret = new String(decodeByte);
        logger.i("getRealUrl.localUrl=" + url + ",value=" + value + ",realUrl=" + ret);
        return ret;
    }

    public static void safeCloseFile(RandomAccessFile file) {
        if (file != null) {
            try {
                file.close();
            } catch (IOException e) {
                // Close failures are only logged, so callers can use this in cleanup paths without
                // their own try block.
                logger.e("close read random file fail.e=" + e.getMessage());
            }
        }
    }

    public static Context getApplicationContext() {
        return getMicroApplicationContext().getApplicationContext();
    }

    public static MicroApplicationContext getMicroApplicationContext() {

        // Every context and service helper here goes through this LauncherApplicationAgent
        // singleton lookup.
        return LauncherApplicationAgent.getInstance().getMicroApplicationContext();
    }

    public static <T> T findServiceByInterface(String id) {
        // The result is cast unchecked to whatever T the caller assigns it to.
        return getMicroApplicationContext().findServiceByInterface(id);
    }

    @Nullable
    public static String getUid() {
        return AppUtils.getSecurityAuthService().getAuthUid();
    }

    /**
     * Encrypts the sign string with the security key and stores it as JSON in the request's extra field.
     */
    public static void saveSignData(String signStr, APCacheReq apCacheReq) {
        // If no key is stored under "mdaeskey", extra is left untouched. If encryption returns an
        // empty string, extra is still set, to a JSON object without "sign".
        String aesKey = AppUtils.getSecurityAuthService().getSecurityKey("mdaeskey");
        if (!TextUtils.isEmpty(aesKey)) {
            String signCode = com.alipay.xmedia.common.biz.utils.AESUtils.encryptStr(aesKey, signStr);
            JSONObject extraObject = new JSONObject();
            if (!TextUtils.isEmpty(signCode)) {
                extraObject.put("sign", signCode);
            }
            apCacheReq.extra = extraObject.toJSONString();
        }
    }

    public static String getCacheDir() {
        File dir = getApplicationContext().getCacheDir();
        // Builds "<app cache dir>/mmmusic" and creates only that last level with mkdir. The mkdir
        // result is not checked, so the path is returned either way.
        String cacheDir = dir.getPath() + File.separator + "mmmusic";
        dir = new File(cacheDir);
        if (!dir.exists()) {
            dir.mkdir();
        }
        return cacheDir;
    }

    public static boolean isRequestSuccess(int responseCode) {
        // Accepts 200 and 206, so range requests that return partial content count as success.
        return (HttpURLConnection.HTTP_OK == responseCode) || (responseCode == HttpURLConnection.HTTP_PARTIAL);
    }

    public static String convertUrlByFileId(String fileId) {
        String httpUrl = null;
        try {
            if (TextUtils.isEmpty(fileId)) {
                logger.d("convertUrlByFileId fileId is null~~");
            } else {
                MultimediaFileService multimediaFileService = (MultimediaFileService) HttpdUtils
                        .findServiceByInterface(MultimediaFileService.class.getName());
                // Null is returned for an empty id or when the lookup or buildUrl throws, because
                // the catch below swallows the exception after logging.
                httpUrl = multimediaFileService.buildUrl(fileId, null);
                logger.d("convertUrlByFileId fileId:" + fileId + " url:" + httpUrl);
            }
        } catch (Exception e) {
            logger.e("convertUrlByFileId", e);
        }
        return httpUrl;
    }

    public static boolean isInMainLooper() {
        return Looper.myLooper() == Looper.getMainLooper();
    }

    public static boolean isFileId(String fileId) {

        // FileId长度为32
        // 1.判断长度
        if (TextUtils.isEmpty(fileId) || DJANGO_ID_LEN != fileId.length()) {
            return false;
        }

        // 2.判断开头是否是"/"
        if (fileId.startsWith(File.separator)) {
            return false;
        }

        // 3.判断开头是否是"file"
        if (fileId.startsWith("file")) {
            return false;
        }

        // 4.判断开头是否是"http"
        if (fileId.startsWith("http")) {
            return false;
        }

        // Any 32-character string that does not start with the separator, "file" or "http" is
        // accepted; its characters are not checked further.
        return true;
    }

    public static String extractDomain(String url) {
        String domain = null;

        try {
            // Yields null when parsing throws or the URI has no host.
            Uri uri = Uri.parse(url);
            domain = uri.getHost();
        } catch (Exception e) {
            logger.e("extractDomain error, path: " + url, e);
        }

        return domain;
    }

    public static void asyncExcuteTask(APMTaskService.ExecutorServiceType type, Runnable task) {
        // Runs the task on the TaskService executor selected by type; this helper does not wait
        // for it.
        TaskService.INS.execute(type, task);
    }

    public static boolean isRtmp(String input) {
        // Empty input is false; otherwise the scheme must be "rtmp" (case-insensitive) and the
        // host non-empty.
        return !TextUtils.isEmpty(input) && isRtmp(Uri.parse(input));
    }

    public static boolean isRtmp(Uri uri) {
        boolean ret = false;
        if (uri != null) {
            String scheme = uri.getScheme();
            if ("rtmp".equalsIgnoreCase(scheme) && HttpdUtils.hasHost(uri)) {
                ret = true;
            }
        }
        return ret;
    }

    public static boolean hasHost(Uri uri) {
        // uri must be non-null; both callers check this first.
        String host = uri.getHost();
        return host != null && !"".equals(host);
    }

    public static boolean isLocalFile(String scheme) {
        return !TextUtils.isEmpty(scheme) && (scheme.startsWith("/") || isLocalFile(Uri.parse(scheme)));
    }

    public static boolean isLocalFile(Uri uri) {
        boolean ret = false;
        if (uri != null) {
            String scheme = uri.getScheme();
            if ("file".equalsIgnoreCase(scheme) && !HttpdUtils.hasHost(uri)) {
                ret = true;
            }
        }
        return ret;
    }
}
