// Stand-in for the AMap search SDK (not rebuilt): a failed search, with its code.
package com.amap.api.services.core;

public class AMapException extends Exception {
    private final int mErrorCode;

    public AMapException(String message, int errorCode) {
        super(message);
        mErrorCode = errorCode;
    }

    public int getErrorCode() {
        return mErrorCode;
    }
}
