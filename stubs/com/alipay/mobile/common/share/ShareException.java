// Stand-in for the framework's share error: a message and a code (1001 cancelled, 1003 failed).
package com.alipay.mobile.common.share;

public class ShareException extends Exception {
    private final int statusCode;

    public ShareException(String message, int statusCode) {
        super(message);
        this.statusCode = statusCode;
    }

    public int getStatusCode() {
        return statusCode;
    }
}
