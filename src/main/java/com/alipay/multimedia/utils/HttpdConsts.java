/*
 * Shared constants: query-string keys ending in "=" with "&" between pairs, the JSON field name
 * for the sign, the piece size used in cache file names, and codes for four source kinds
 * (encrypted fileId, encrypted URL, fileId, URL).
 */
package com.alipay.multimedia.utils;

import com.alipay.mobile.framework.MpaasClassInfo;

@MpaasClassInfo(ExportJarName = "unknown", Level = "product", Product = ":multimedia-apxmmusic")
public class HttpdConsts {
    private HttpdConsts() {
    }

    public static final String KEY_SIGN = "sign=";
    public static final String KEY_MY_FILEID = "myfileid=";
    public static final String KEY_URL_BZ = "bz=";
    public static final String KEY_JSON_EXTRA = "jsonextra=";
    public static final String KEY_REAL_URL = "realurl=";
    public static final String KEY_BUILD_TYPE = "myBuildType=";
    public static final String EXTRA_SIGN = "sign";
    public static final String K_V_SEPERATOR = "&";

    /**
     * 65536 bytes; getCachePath appends it to every cache file name, so changing it moves all
     * cache paths.
     */
    public static final int PIECE_SIZE = 64 * 1024;

    public static final int TYPE_ENCRYPT_FILEID = 1;
    public static final int TYPE_ENCRYPT_URL = 2;
    public static final int TYPE_FILEID = 3;
    public static final int TYPE_URL = 4;

    public static final String RTMP = "rtmp";
}
