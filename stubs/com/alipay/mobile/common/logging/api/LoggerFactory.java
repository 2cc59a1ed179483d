// Stand-in for the mPaaS logging service (host, not rebuilt): the log context (user, mode) and a trace logger over android.util.Log.
package com.alipay.mobile.common.logging.api;

import android.content.Context;
import android.util.Log;

public class LoggerFactory {
    private static final LogContext LOG_CONTEXT = new LogContext();
    private static final TraceLogger TRACE_LOGGER = new TraceLogger();

    public static void initQuinoxless(Context context) {
    }

    public static LogContext getLogContext() {
        return LOG_CONTEXT;
    }

    public static TraceLogger getTraceLogger() {
        return TRACE_LOGGER;
    }

    public static class LogContext {
        private volatile String mUserId;
        private volatile String mMpaasMode;

        public String getUserId() {
            return mUserId;
        }

        public void setUserId(String userId) {
            mUserId = userId;
        }

        public String getMpaasMode() {
            return mMpaasMode;
        }

        public void setMpaasMode(String mode) {
            mMpaasMode = mode;
        }
    }

    public static class TraceLogger {
        public void debug(String tag, String msg) {
            Log.d(tag, msg);
        }

        public void info(String tag, String msg) {
            Log.i(tag, msg);
        }

        public void warn(String tag, String msg) {
            Log.w(tag, msg);
        }

        public void error(String tag, String msg) {
            Log.e(tag, msg);
        }
    }
}
