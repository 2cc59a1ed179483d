// Stand-in for the mPaaS logging SDK's entry point: the trace logger writes to android.util.Log (logcat), the behaviour logger logs each record.
package com.alipay.mobile.common.logging.api;

import android.content.Context;
import android.util.Log;

import com.alipay.mobile.common.logging.api.behavor.Behavor;

import java.util.Map;

public class LoggerFactory {
    private static final TraceLogger TRACE_LOGGER = new TraceLogger();
    private static final MpaasLogger MPAAS = new MpaasLogger();
    private static final LogContext LOG_CONTEXT = new LogContext();

    public static void initQuinoxless(Context context) {
    }

    public static LogContext getLogContext() {
        return LOG_CONTEXT;
    }

    public static TraceLogger getTraceLogger() {
        return TRACE_LOGGER;
    }

    public static MpaasLogger getMpaasLogger() {
        return MPAAS;
    }

    /** The trace logger: one tag and a message per line. */
    public static class TraceLogger {
        public void verbose(String tag, String msg) {
            Log.v(tag, String.valueOf(msg));
        }

        public void debug(String tag, String msg) {
            Log.d(tag, String.valueOf(msg));
        }

        public void info(String tag, String msg) {
            Log.i(tag, String.valueOf(msg));
        }

        public void warn(String tag, String msg) {
            Log.w(tag, String.valueOf(msg));
        }

        public void warn(String tag, Throwable t) {
            Log.w(tag, t);
        }

        public void error(String tag, String msg) {
            Log.e(tag, String.valueOf(msg));
        }

        public void error(String tag, Throwable t) {
            Log.e(tag, "", t);
        }

        public void error(String tag, String msg, Throwable t) {
            Log.e(tag, String.valueOf(msg), t);
        }
    }

    /** The log context: the user and the mPaaS mode. */
    public static class LogContext {
        /** A device the system counts as low on memory. */
        public boolean isLowEndDevice() {
            Context context = com.alipay.mobile.framework.LauncherApplicationAgent.getInstance().getApplicationContext();
            return context != null && ((android.app.ActivityManager) context.getSystemService(Context.ACTIVITY_SERVICE)).isLowRamDevice();
        }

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

    public static class MpaasLogger {
        public void behavior(Behavor behavor, BizType bizType, Map<String, String> extra) {
            Log.i("Behavor", bizType.getDesc() + " " + behavor);
        }
    }
}
