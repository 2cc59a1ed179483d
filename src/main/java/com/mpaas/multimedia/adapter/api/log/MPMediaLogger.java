/*
 * Sends the media adapters' errors to the framework's trace logger under the caller's tag.
 */
package com.mpaas.multimedia.adapter.api.log;

import com.alipay.mobile.common.logging.api.LoggerFactory;

/**
 * Log of the media adapters.
 */
public class MPMediaLogger {
    public static void error(String tag, String msg) {
        LoggerFactory.getTraceLogger().error(tag, msg);
    }
}
