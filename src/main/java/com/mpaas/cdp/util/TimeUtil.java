/*
 * Gives time from the Beehive service's server-time executor, with a fallback when that executor
 * can't be reached. The executor is looked up once through the micro-application context and
 * cached in a static field that both methods share. currentTimeMillis falls back to the device
 * clock, while getServerTime returns -1, so callers must check for that value.
 */
package com.mpaas.cdp.util;

import com.alipay.mobile.beehive.api.BeehiveService;
import com.alipay.mobile.beehive.api.GetServerTimeExecutor;
import com.alipay.mobile.framework.LauncherApplicationAgent;
import com.alipay.mobile.framework.MpaasClassInfo;

@MpaasClassInfo(ExportJarName = "unknown", Level = "product", Product = ":com-mpaas-cdp-cdp")
public class TimeUtil {
    private static GetServerTimeExecutor serverTimeExecutor;

    public static long currentTimeMillis() {
        try {
            // If BeehiveService isn't found, the field stays null and the lookup is retried on the
            // next call.
            if (serverTimeExecutor == null) {
                BeehiveService beehiveService = ((BeehiveService) LauncherApplicationAgent
                        .getInstance().getMicroApplicationContext()
                        .findServiceByInterface(BeehiveService.class.getName()));
                if (beehiveService != null) {
                    serverTimeExecutor = beehiveService.getGetServerTimeExecutor();
                }
            }
            if (serverTimeExecutor != null) {
                return serverTimeExecutor.get();
            }
        } catch (Exception e) {
            AdLog.e(e);
        }
        return System.currentTimeMillis();

    }

    public static long getServerTime(boolean executeNtpUpdate) {
        try {
            if (null == serverTimeExecutor) {
                BeehiveService beehiveService = ((BeehiveService) LauncherApplicationAgent
                        .getInstance().getMicroApplicationContext()
                        .findServiceByInterface(BeehiveService.class.getName()));
                if (null != beehiveService) {
                    serverTimeExecutor = beehiveService.getGetServerTimeExecutor();
                }
            }
            if (null != serverTimeExecutor) {
                return serverTimeExecutor.getServerTime(executeNtpUpdate);
            }
        } catch (Exception e) {
            AdLog.e(e);
        }
        return -1;
    }

    public static long getServerTime() {
        // Defaults executeNtpUpdate to true.
        return getServerTime(true);
    }
}
