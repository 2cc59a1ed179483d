/*
 * Decides whether a music URL can be fetched in byte ranges by sending a real request and checking
 * the status code, with five-second connect and read limits.
 */
package com.alipay.multimedia.network;

import com.alipay.mobile.framework.MpaasClassInfo;
import com.alipay.multimedia.common.logging.MLog;
import com.alipay.multimedia.utils.MusicUtils;

import java.net.HttpURLConnection;
import java.net.URL;

/**
 * Probes a music source before it is proxied.
 */
@MpaasClassInfo(ExportJarName = "unknown", Level = "product", Product = ":multimedia-apxmmusic")
public class NetDownloader {
    private static final MLog logger = MusicUtils.getPlayLogger("NetDownloader");

    private NetDownloader() {
    }

    /**
     * True when the source answers a one-byte range request with 206, so it can be fetched in pieces.
     */
    public static boolean checkRange(String url, String fileId) {
        // A URL that MusicUtils.isHttp rejects returns false without opening a connection.
        if (!MusicUtils.isHttp(url)) {
            return false;
        }
        HttpURLConnection connection = null;
        try {
            connection = (HttpURLConnection) new URL(url).openConnection();
            connection.setConnectTimeout(5000);
            connection.setReadTimeout(5000);
            // Asking only for byte 0 keeps the probe small, and a server that ignores Range
            // answers 200, so the result is false.
            connection.setRequestProperty("Range", "bytes=0-0");
            int code = connection.getResponseCode();
            logger.d("checkRange fileId=" + fileId + ",code=" + code);
            return code == HttpURLConnection.HTTP_PARTIAL;
        } catch (Exception e) {
            logger.e("checkRange exp=" + e);
            return false;
        } finally {
            // The connection is closed on every path, including the return from inside the try.
            if (connection != null) {
                connection.disconnect();
            }
        }
    }
}
