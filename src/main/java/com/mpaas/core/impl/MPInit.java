/*
 * Runs the one-time framework start-up for an Application. It sets quinoxless mode, scans SPI
 * components in the main process, then sets up logging, device info, monitoring and the tianyan
 * adapter. In the main or lite process it also builds the LauncherApplicationAgent, drives it
 * through its life-cycle calls and starts the framework pipelines. The singleton holds the
 * Application, static flags make later init calls return early, and the MPInitParam passed in is
 * kept statically for getMPInitParam, with its callback run last. Optional modules are reached by
 * reflection, and their failures are only logged.
 */
package com.mpaas.core.impl;

import android.app.Application;
import android.content.Context;
import android.os.SystemClock;
import android.util.Log;

import com.alipay.dexpatch.m.ProcessInfo;
import com.alipay.mobile.common.logging.api.LoggerFactory;
import com.alipay.mobile.framework.LauncherApplicationAgent;
import com.alipay.mobile.framework.MpaasClassInfo;
import com.alipay.mobile.framework.app.ui.ActivityHelper;
import com.alipay.mobile.framework.locale.LocaleHelper;
import com.alipay.mobile.framework.quinoxless.QuinoxlessBundleContext;
import com.alipay.mobile.framework.quinoxless.QuinoxlessFramework;
import com.alipay.mobile.quinox.utils.MonitorLogger;
import com.alipay.mobile.quinox.utils.TraceLogger;
import com.mpaas.core.MPInitParam;

import java.lang.reflect.Method;
import java.util.concurrent.atomic.AtomicBoolean;

@MpaasClassInfo(ExportJarName = "unknown", Level = "framework", Product = ":android-phone-mobilesdk-framework")
public class MPInit {

    /**
     * 单实例
     */
    private static volatile MPInit instance;

    /**
     * 是否已经执行过初始化
     */
    private static boolean created = false;

    /**
     * 是否初始化中
     */
    private static AtomicBoolean initializing = new AtomicBoolean(false);

    /**
     * 是否已经初始化
     */
    private static AtomicBoolean initialized = new AtomicBoolean(false);

    /**
     * 初始化参数
     */
    private volatile static MPInitParam initParam;

    /**
     * Application 对象
     */
    private Application application;

    private MPInit() {
        created = true;
    }

    /**
     * 获取初始化单实例
     * @return MPInit 唯一实例
     */
    public static MPInit getInstance() {
        // The first check skips locking once the instance exists. The second check, inside the
        // lock, keeps two threads that both saw null from each creating one.
        if (instance == null) {
            synchronized (MPInit.class) {
                if (instance == null) {
                    instance = new MPInit();
                }
            }
        }
        return instance;
    }

    public void init(Application application, MPInitParam param) {

        // A call made while another is running, or after one has finished, is ignored, so the
        // first call's Application and param stay in effect. If runInit throws, initializing stays
        // true and later calls also return here.
        if (initializing.get() || initialized.get()) {
            return;
        }

        initializing.set(true);
        this.application = application;
        // This is stored before runInit because runInit reads the static field to fire the final
        // callback.
        initParam = param;
        runInit();
        initialized.set(true);
        initializing.set(false);
    }

    public static synchronized MPInitParam getMPInitParam() {
        return initParam;
    }

    public boolean hasInit() {
        return initialized.get();
    }

    private void runInit() {
        long start = System.currentTimeMillis(); // FOR DEBUG

        Log.d("MP_INIT", "start: " + start);

        // This comes first so every later step that queries QuinoxlessFramework sees the mode
        // already set.
        QuinoxlessFramework.setQuinoxlessMode(application);
        ProcessInfo processInfo = new ProcessInfo(application);

        // SPI 注入
        if (processInfo.isMainProcess()) {
            initComponentSpi();
        }

        setupLogging();
        long setupLogging = System.currentTimeMillis(); // FOR DEBUG
        Log.d("MP_INIT", "setupLogging: " + setupLogging + ", cost: " + (setupLogging - start));

        preloadDeviceInfo();
        setupMonitor();
        setupTianyan();
        long setupOther = System.currentTimeMillis(); // FOR DEBUG
        Log.d("MP_INIT", "setupOther: " + setupOther + ", cost: " + (setupOther - setupLogging));

        // Agent creation and its life-cycle run only in the main or lite process. Other processes
        // get only the logging, device-info, monitor and tianyan steps above.
        if (processInfo.isMainProcess() || processInfo.isLiteProcess()) {
            // The new object is not kept here; the following steps reach it through
            // LauncherApplicationAgent.getInstance().
            new LauncherApplicationAgent(this.application, new QuinoxlessBundleContext(this.application));
            long newAgent = System.currentTimeMillis(); // FOR DEBUG
            Log.d("MP_INIT", "newAgent: " + newAgent + ", cost: " + (newAgent - setupLogging));


            initLocale(this.application);
            // The agent calls keep this order: preInit, init, postLoad, loadServices,
            // restoreState, then postInit.
            LauncherApplicationAgent.getInstance().preInit();
            LauncherApplicationAgent.getInstance().init();
            long agentInit = System.currentTimeMillis(); // FOR DEBUG
            Log.d("MP_INIT", "agentInit: " + agentInit + ", cost: " + (agentInit - newAgent));
            LauncherApplicationAgent.getInstance().postLoad();

            LauncherApplicationAgent.getInstance().loadServices();
            long agentLoad = System.currentTimeMillis(); // FOR DEBUG
            Log.d("MP_INIT", "agentLoad: " + agentLoad + ", cost: " + (agentLoad - agentInit));

            LauncherApplicationAgent.getInstance().restoreState();
            LauncherApplicationAgent.getInstance().postInit();
            long agentPost = System.currentTimeMillis(); // FOR DEBUG
            Log.d("MP_INIT", "agentPost: " + agentPost + ", cost: " + (agentPost - agentLoad));

            // The Application itself is set as the context used for starting activities.
            LauncherApplicationAgent.getInstance().getMicroApplicationContext().setStartActivityContext(this.application);

            ActivityHelper.startFrameworkSecondPipeLine();
            ActivityHelper.startClientStartedPipeline();
            long pipelineDone = System.currentTimeMillis(); // FOR DEBUG
            Log.d("MP_INIT", "pipelineDone: " + pipelineDone + ", cost: " + (pipelineDone - agentPost));
            long setupAgent = System.currentTimeMillis(); // FOR DEBUG
            // This cost spans the whole agent block, from setupOther to setupAgent.
            Log.d("MP_INIT", "setupAgent: " + setupOther + ", cost: " + (setupAgent - setupOther));
        }
        long end = System.currentTimeMillis(); // FOR DEBUG
        Log.d("MP_INIT", "setupAll: " + end + ", all cost: " + (end - start));

        // The callback runs on the thread that called init, after every setup step, and only if
        // both a param and a callback were given.
        if (null != initParam && null != initParam.getCallback()) {
            initParam.getCallback().onInit();
        }
    }

    private void initComponentSpi() {
        long start = SystemClock.elapsedRealtime();
        MPInfo.initSpi(this.application);
        long end = SystemClock.elapsedRealtime();
        Log.d("MP_INIT", "init spi cost: " + (end - start));
    }

    /**
     * 初始化日志组件
     */
    private void setupLogging() {
        try {
            // initQuinoxless is loaded by name and invoked reflectively. Any failure is caught
            // below and skips the rest of this method, including MonitorLogger.init.
            this.application.getClassLoader().loadClass("com.alipay.mobile.common.logging.api.LoggerFactory")
                    .getDeclaredMethod("initQuinoxless", Context.class).invoke(null, this.application);
            // Logs are tagged "aar" or "inside" from MPInfo.isAarMode(), whose answer is cached
            // after this probe.
            if (MPInfo.isAarMode()) {
                LoggerFactory.getLogContext().setMpaasMode("aar");
            } else {
                LoggerFactory.getLogContext().setMpaasMode("inside");
            }
            LoggerFactory.getTraceLogger().debug("MP_INIT", "mpaas access_mode" + LoggerFactory.getLogContext().getMpaasMode());
            TraceLogger.d("MP_INIT", "Init MonitorLogger: " + MonitorLogger.class.getName());
            MonitorLogger.init();
        } catch (Throwable e) {
            TraceLogger.w("MP_INIT", e);
        }
    }

    /**
     * 初始化性能监控
     */
    private void setupMonitor() {
        long startTime = System.currentTimeMillis();
        try {
            Method createInstanceMethod = this.getClass().getClassLoader()
                    .loadClass("com.alipay.mobile.monitor.api.ClientMonitor").getDeclaredMethod("createInstance", Context.class);
            // setAccessible lets createInstance be called even if it is not public.
            createInstanceMethod.setAccessible(true);
            createInstanceMethod.invoke(null, this.application);
        } catch (Throwable e) {
            TraceLogger.w("MP_INIT", e);
        }
        long endTime = System.currentTimeMillis();
        TraceLogger.i("MP_INIT", "setupMonitor cost: " + (endTime - startTime));
    }

    private void preloadDeviceInfo() {
        // 提前加载设备信息
        try {
            // DeviceInfo gets the Application's base context, not the Application object itself.
            Class.forName("com.alipay.mobile.common.info.DeviceInfo").getDeclaredMethod("createInstance", Context.class).invoke(null, this.application.getBaseContext());
        } catch (Throwable e) {
            TraceLogger.w("MP_INIT", "preload device info failed.", e);
        }
    }

    private static void initLocale(Application application) {
        try {
            // 在launcherApplicationAgent初始化前，预先初始化当前语言
            LocaleHelper.getInstance().initSavedLocale(application);
        } catch (Exception e) {
            // Only Exception is caught here, unlike the Throwable caught in the other steps, so an
            // Error thrown by initSavedLocale propagates out of runInit.
            TraceLogger.w("MP_INIT", e);
        }
    }

    /**
     * 初始化统一性能采集
     */
    private static void setupTianyan() {
        try {
            // Creating an instance is the only step, and the object is discarded. Any failure,
            // including the class being absent, is logged without the exception.
            Class.forName("com.alipay.android.phone.mobilesdk.tianyanadapter.MetaInfo").newInstance();
        } catch (Throwable e) {
            // 降级无需处理
            TraceLogger.w("MP_INIT", "setup tianyan failed.");
        }
    }
}
