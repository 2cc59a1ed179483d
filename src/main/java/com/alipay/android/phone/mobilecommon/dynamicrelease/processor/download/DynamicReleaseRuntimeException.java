/*
 * Unchecked exception type for dynamic-release errors, carrying at most a detail message and no
 * cause.
 */
package com.alipay.android.phone.mobilecommon.dynamicrelease.processor.download;

/**
 * 动态发布专用异常
 *
 */
public final class DynamicReleaseRuntimeException extends RuntimeException {

    public DynamicReleaseRuntimeException() {
        super();
    }

    public DynamicReleaseRuntimeException(String detailMessage) {
        super(detailMessage);
    }

}
