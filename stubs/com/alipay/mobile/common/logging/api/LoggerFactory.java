// Stand-in for the mPaaS logging SDK's entry point: the trace logger writes to android.util.Log (logcat), the behaviour logger logs each record.
package com.alipay.mobile.common.logging.api;

import android.content.Context;
import android.util.Log;

import com.alipay.mobile.common.logging.api.behavor.Behavor;
import com.alipay.mobile.framework.LauncherApplicationAgent;

import java.util.Map;

public class LoggerFactory {
    private static final TraceLogger TRACE_LOGGER = new TraceLogger();
    private static final MpaasLogger MPAAS = new MpaasLogger();
    private static final LogContext LOG_CONTEXT = new LogContext();
    private static final BehavorLogger BEHAVOR_LOGGER = new BehavorLogger();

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

    public static BehavorLogger getBehavorLogger() {
        return BEHAVOR_LOGGER;
    }

    /** The behaviour logger: one line per record. */
    public static class BehavorLogger {
        public void event(String action, Behavor behavor) {
            Log.i("Behavor", action + " " + behavor);
        }

        public void click(Behavor behavor) {
            Log.i("Behavor", "clicked " + behavor);
        }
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

        /** The device's score (higher is faster): its year class, from the cores it has. */
        public int getDevicePerformanceScore() {
            return Runtime.getRuntime().availableProcessors() >= 8 ? 2016 : 2013;
        }

        private volatile String mUserId;
        private volatile String mMpaasMode;

        public String getUserId() {
            return mUserId;
        }

        public void setUserId(String userId) {
            mUserId = userId;
        }

        /** The product is the app itself: its package name and version name. */
        public String getProductId() {
            return LauncherApplicationAgent.getInstance().getApplicationContext().getPackageName();
        }

        public String getProductVersion() {
            Context context = LauncherApplicationAgent.getInstance().getApplicationContext();
            try {
                return context.getPackageManager().getPackageInfo(context.getPackageName(), 0).versionName;
            } catch (Exception e) {
                return null;
            }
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

        public void behavior(Behavor behavor, BizType bizType, String sdkVersion, String action) {
            Log.i("Behavor", bizType.getDesc() + " " + sdkVersion + " " + action + " " + behavor);
        }
    }
}
