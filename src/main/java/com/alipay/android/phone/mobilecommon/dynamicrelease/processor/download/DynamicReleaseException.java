/*
 * Download-problem runtime exception whose getMessage returns a message chosen at construction, or
 * the standard message when none was chosen.
 */
package com.alipay.android.phone.mobilecommon.dynamicrelease.processor.download;

/**
 * 下载问题异常
 *
 */
public final class DynamicReleaseException extends RuntimeException {

    private String message;

    public DynamicReleaseException(String detailMessage) {
        super(detailMessage);
        message = detailMessage;
    }

    public DynamicReleaseException(Throwable throwable) {
        super(throwable);

        // For A caused by B caused by C this keeps B's message; when there is no cause, message
        // stays null.
        Throwable ex = throwable;
        while (ex.getCause() != null) {
            message = ex.getMessage();
            ex = ex.getCause();
        }
    }

    @Override
    public final String getMessage() {
        if (message == null) {
            return super.getMessage();
        }
        return message;
    }
}
