/*
 * Defines integer playback error codes, and a PlayError instance carries one of them in its public
 * errorCode field. Codes from -999990 to -999999 mark failures inside the player, such as bad
 * URLs, seek errors or illegal states. The remaining constants cover I/O, timeout, server, format
 * and access conditions.
 */
package com.alipay.multimedia.apxmmusic;

import com.alipay.mobile.framework.MpaasClassInfo;

/**
 * Enumeration of available error values.
 *
 */
@MpaasClassInfo(ExportJarName = "unknown", Product = ":multimedia-apxmmusic", Level = "product")
public class PlayError {
    /**
     * As an int, 0x80000000 equals Integer.MIN_VALUE, the most negative int value.
     */
    public static final int MEDIA_ERROR_SYSTEM = 0x80000000;

    /**
     * Unspecified error. A code indicating that an error has occurred, but no
     * specific details.
     */
    public static final int MEDIA_ERROR_UNKNOWN = 1;
    public static final int MEDIA_ERROR_IO = -1004;
    public static final int MEDIA_ERROR_TIMED_OUT = -110;

    public static final int MEDIA_ERROR_INNER = -999999;// 内核其他未捕获异常
    public static final int MEDIA_TRANS_BUILD_ERROR = -999998;
    public static final int MEDIA_COMPLETE_CHECK_AGAIN_ERROR = -999997;

    public static final int MEDIA_ERROR_SETDATASOURCE_NOTEXIST_FILE = -999995;
    public static final int MEDIA_ERROR_INVALID_URL = -999994;
    public static final int MEDIA_ERROR_SETDATASOURCE = -999993;
    public static final int MEDIA_ERROR_SEEK_ACTION = -999992;
    public static final int MEDIA_ERROR_STATE_ILLEGAL = -999991;
    public static final int MEDIA_ERROR_ASYNC = -999990;

    public static final int MEDIA_ERROR_SERVER_DIED = 100;
    public static final int MEDIA_ERROR_NOT_VALID_FOR_PROGRESSIVE_PLAYBACK = 200;
    public static final int MEDIA_ERROR_FORBIDDEN = -2046;

    public static final int MEDIA_ERROR_MALFORMED = -1007;
    public static final int MEDIA_ERROR_UNSUPPORTED = -1010;

    public int errorCode;

    public PlayError(int err) {
        errorCode = err;
    }
}
