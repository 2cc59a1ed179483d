/*
 * Public static entry point for hosting mini apps: it initializes the container through
 * MRSetupComposer, reports the init state, stores the logging user id, launches apps, and forwards
 * config, proxies and extension registrations to ConfigManager, RVProxy and the extension
 * registry. Init takes effect only in the main process and only when setup has neither finished
 * nor started.
 */
package com.mpaas.mriver.api.integration;

import android.app.Activity;
import android.app.Application;
import android.os.Bundle;

import com.alibaba.ariver.integration.RVMain;
import com.alibaba.ariver.kernel.api.extension.registry.ExtensionMetaInfo;
import com.alibaba.ariver.kernel.common.RVProxy;
import com.alibaba.ariver.kernel.common.service.RVExtensionService;
import com.alibaba.ariver.kernel.common.utils.ProcessUtils;
import com.alibaba.ariver.kernel.common.utils.RVLogger;
import com.alipay.mobile.common.logging.api.LoggerFactory;
import com.alipay.mobile.framework.MpaasClassInfo;
import com.mpaas.mriver.api.init.MriverInitParam;
import com.mpaas.mriver.base.setup.MRSetupComposer;
import com.mpaas.mriver.integration.config.ConfigManager;

import java.util.List;

@MpaasClassInfo(ExportJarName = "unknown", Level = "product", Product = ":com-mpaas-mriver-mriver")
public final class Mriver {
    private Mriver() {
    }

    public static void init(Application application) {
        init(application, MriverInitParam.getDefault());
    }

    public static void init(Application application, MriverInitParam mriverInitParam) {
        // The context is handed to ProcessUtils on every call and in every process, before the
        // main-process check below.
        ProcessUtils.setAppContext(application);
        // Calls from other processes, and repeat calls once setup has finished or started, return
        // without doing anything.
        if (ProcessUtils.isMainProcess() && !hasInit() && !isInitializing()) {
            // A null param falls back to defaults, so logging is then enabled.
            if (mriverInitParam == null) {
                mriverInitParam = MriverInitParam.getDefault();
            }
            MRSetupComposer.current().setApplication(application).enableLogging(mriverInitParam.isEnableLog()).init();
        }
    }

    public static synchronized boolean hasInit() {
        return MRSetupComposer.initialized;
    }

    public static synchronized boolean isInitializing() {
        return MRSetupComposer.isInitializing;
    }

    public static void setUserId(String userId) {
        LoggerFactory.getLogContext().setUserId(userId);
    }

    public static String getUserId() {
        return LoggerFactory.getLogContext().getUserId();
    }

    public static void startApp(String appId) {
        // With no activity given, this always relies on the top-activity fallback in the
        // three-argument overload.
        startApp(null, appId, new Bundle());
    }

    public static void startApp(Activity activity, String appId) {
        startApp(activity, appId, new Bundle());
    }

    public static void startApp(Activity activity, String appId, Bundle startParams) {
        // Without an activity, the top activity known to MRSetupComposer is used; if there is
        // none, the launch is logged as an error and dropped, with no exception or callback.
        if (activity == null) {
            activity = MRSetupComposer.current().getTopActivity();
            if (activity == null) {
                RVLogger.e("Mriver", "startApp error, activity is null");
                return;
            }
        }
        RVMain.startApp(activity, appId, startParams, null);
    }

    public static void setConfig(String key, String value) {
        ConfigManager.set(key, value);
    }

    public static <T> void setProxy(Class<T> proxyClazz, T proxyImpl) {
        RVProxy.set(proxyClazz, proxyImpl);
    }

    public static <T> void setProxy(Class<T> proxyClazz, RVProxy.LazyGetter<T> proxyLazyGetter) {
        RVProxy.setLazy(proxyClazz, proxyLazyGetter);
    }

    public static void registerPoint(String className, List<String> pointsClassName) {
        // An empty bundle name is used when none is given.
        registerPoint("", className, pointsClassName);
    }

    public static void registerPoint(String bundleName, String className, List<String> pointsClassName) {
        // Each call registers one extension class name together with the names of the points it
        // implements.
        RVProxy.get(RVExtensionService.class).getExtensionManager().getExtensionRegistry().register(new ExtensionMetaInfo(bundleName, className, pointsClassName));
    }
}
