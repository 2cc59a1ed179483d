/*
 * Static helpers that reach the framework's micro-application context for the Application and
 * registered services, run work on the task-schedule service's IO executor, and answer two flags:
 * whether the app is debuggable and whether remote logging should happen. The schedule service and
 * the debuggable flag are kept in static fields after the first successful lookup.
 */
package com.alipay.multimedia.utils;

import android.app.Application;
import android.content.Context;
import android.content.pm.ApplicationInfo;

import com.alipay.android.phone.mobilecommon.multimedia.api.APMToolService;
import com.alipay.mobile.framework.LauncherApplicationAgent;
import com.alipay.mobile.framework.MicroApplicationContext;
import com.alipay.mobile.framework.MpaasClassInfo;
import com.alipay.mobile.framework.service.common.TaskScheduleService;
import com.alipay.multimedia.common.config.item.PlayerConf;
import com.alipay.multimedia.common.logging.MLog;
import com.alipay.xmedia.common.basicmodule.serviceloader.MediaServiceLoader;
import com.alipay.xmedia.serviceapi.securityauth.APMSecurityAuth;

@MpaasClassInfo(ExportJarName = "unknown", Level = "product", Product = ":multimedia-apxmmusic")
public class AppUtils {
    /**
     * Filled by the first execute call that finds the service; while the lookup returns null it
     * stays null and is looked up again on the next call.
     */
    private static TaskScheduleService service;

    public static Application getApplication() {
        return getMicroAppCtx().getApplicationContext();
    }

    public static MicroApplicationContext getMicroAppCtx() {
        LauncherApplicationAgent launcherAgent = LauncherApplicationAgent.getInstance();
        return launcherAgent.getMicroApplicationContext();
    }

    /**
     * Looks the service up by the interface's fully qualified class name, so an implementation is
     * found only if registered under that name.
     */
    public static <T> T getService(Class<T> clazz) {
        return getMicroAppCtx().findServiceByInterface(clazz.getName());
    }

    public static APMSecurityAuth getSecurityAuthService() {
        return MediaServiceLoader.getIns().getService(APMSecurityAuth.class, true);
    }

    /**
     * Debuggable flag cache: null until first computed off the main looper, then reused for every
     * later call.
     */
    private static Boolean isDebug = null;

    /**
     * Returns true only when the runnable was handed to the IO executor; it returns false when no
     * schedule service is found or acquiring or executing throws, and then the runnable has not
     * been run here, so the caller must handle it.
     */
    public static boolean execute(Runnable runnable) {
        if (service == null) {
            service = getService(TaskScheduleService.class);
        }
        if (service != null) {
            try {
                service.acquireExecutor(TaskScheduleService.ScheduleType.IO).execute(runnable);
                return true;
            } catch (Throwable e) {
                MLog.d("AppUtils", "execute exp=" + e.toString());
            }
        }
        return false;
    }

    public static boolean isDebug(Context context) {
        try {
            if (isDebug == null) {
                // On the main looper it answers false without caching, so the package manager
                // query never runs there and a later call from another thread still computes the
                // real value.
                if (HttpdUtils.isInMainLooper()) {
                    return false;
                }
                // Tests the FLAG_DEBUGGABLE bit of this package's ApplicationInfo; any exception
                // yields false and leaves the cache empty.
                isDebug = (context.getPackageManager().getApplicationInfo(context.getPackageName(), 16384).flags & ApplicationInfo.FLAG_DEBUGGABLE) != 0;
            }
            return isDebug.booleanValue();
        } catch (Exception e) {
            return false;
        }
    }

    /**
     * Logging stays on unless PlayerConf closes non-data reporting, in which case the tool service
     * decides.
     */
    public static boolean needRemoteLog() {
        if (PlayerConf.closeNonDataReport()) {
            return isNeedRemoteLog();
        }
        return true;
    }

    /**
     * If the tool service is missing or throws, this answers true, so logging stays on.
     */
    private static boolean isNeedRemoteLog() {
        try {
            return getService(APMToolService.class).isNeedRemoteLog();
        } catch (Throwable th) {
            return true;
        }
    }
}
