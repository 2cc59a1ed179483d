/*
 * Starts the developer tools for a mini app launch. runIfNeeded resolves the launch channel from
 * the start bundle and applies that channel's enable rule. It then builds an offline or online
 * start param from a copy of the bundle and installs it into RVToolsManager bound to the app and
 * activity. A volatile static flag marks tools as running; it is cleared, and blank screen
 * detection switched off, when parsing returns null or any step throws. A single static listener,
 * guarded by the class lock, hears of success or failure.
 */
package com.alibaba.ariver.tools;

import android.app.Activity;
import android.os.Bundle;
import android.os.SystemClock;
import android.support.annotation.Keep;
import android.text.TextUtils;

import com.alibaba.ariver.app.api.App;
import com.alibaba.ariver.app.api.activity.StartClientBundle;
import com.alibaba.ariver.kernel.common.RVProxy;
import com.alibaba.ariver.kernel.common.service.RVConfigService;
import com.alibaba.ariver.kernel.common.utils.RVKernelUtils;
import com.alibaba.ariver.kernel.common.utils.RVLogger;
import com.alibaba.ariver.kernel.common.utils.UrlUtils;
import com.alibaba.ariver.tools.biz.performance.PerformanceCollector;
import com.alibaba.ariver.tools.core.RVToolsChannelResolver;
import com.alibaba.ariver.tools.core.RVToolsConfig;
import com.alibaba.ariver.tools.core.RVToolsManager;
import com.alibaba.ariver.tools.core.RVToolsStartParam;
import com.alibaba.ariver.tools.core.permission.RVToolsChannel;
import com.alibaba.ariver.tools.extension.RVToolsAppLifeCycleExtension;
import com.alibaba.ariver.tools.extension.RVToolsBlankScreenExtension;
import com.alibaba.ariver.tools.utils.RVToolsHelper;
import com.alipay.mobile.framework.MpaasClassInfo;

@MpaasClassInfo(ExportJarName = "unknown", Level = "product", Product = ":com-alibaba-ariver-ariver")
@Keep
public class RVTools {
    private static final String TAG = "RVTools_RVTools";
    /**
     * Set to true before installation so a later runIfNeeded call only logs a duplicate. Every
     * failure path resets it to false so a later launch can retry.
     */
    private static volatile boolean sRunFlag = false;
    /**
     * Only the first registered listener is kept, because the field is never cleared here and
     * later registrations are ignored.
     */
    private static RVToolsInitListener sRVToolsListener;

    public static void registerRVToolsInitListener(RVToolsInitListener rvToolsInitListener) {
        synchronized (RVTools.class) {
            if (sRVToolsListener == null) {
                sRVToolsListener = rvToolsInitListener;
            }
        }
    }

    public static void markRunStatus(boolean hasRun) {
        sRunFlag = hasRun;
    }

    public static boolean hasRun() {
        return sRunFlag;
    }

    public static void runIfNeeded(App app, Activity activity, StartClientBundle startClientBundle) {
        try {
            if (hasRun()) {
                RVLogger.d(TAG, "duplicate init tools");
            } else {
                long toolsStartInitTime = SystemClock.elapsedRealtime();
                RVToolsChannel channel = RVToolsChannelResolver.resolveChannel(startClientBundle);
                // An UNKNOWN channel ends the call without touching the run flag, so a later
                // launch with a recognized channel can still start tools.
                if (channel != RVToolsChannel.UNKNOWN) {
                    if (!needEnableTools(channel, startClientBundle)) {
                        RVLogger.d(TAG, "not enable rvtools, channel=" + channel.getChannelName());
                    } else {
                        RVLogger.d(TAG, "enable rvtools, channel=" + channel.getChannelName());
                        markRunStatus(true);
                        // The flag is written into the caller's bundle before the copy is made, so
                        // both the original and the copy carry it.
                        enableRVToolsAssociateUrlForResponseHeader(startClientBundle);

                        RVToolsBlankScreenExtension.enableBlankScreenDetect(app);//开启白屏检测
                        StartClientBundle bundleForStart = deepCopy(app, startClientBundle);
                        RVLogger.d(TAG, bundleForStart.toString());
                        boolean isOfflineMode = channel == RVToolsChannel.START_BY_OTHER_TOOLS;
                        // START_BY_OTHER_TOOLS selects offline mode with no link group lookup. The
                        // scan channels go online, where a missing link group yields a null start
                        // param.
                        RVToolsStartParam startParam = isOfflineMode ? RVToolsOfflineModeInitializer.parseStartParam(app, bundleForStart) : RVToolsOnlineModeInitializer.parseStartParam(app, channel, bundleForStart);
                        if (startParam == null) {
                            RVLogger.d(TAG, "startParam=null, channel=" + channel.getChannelDesc());
                            markRunStatus(false);
                            RVToolsBlankScreenExtension.disableBlankScreenDetect(app);
                        } else {
                            RVProxy.get(RVToolsManager.class).bindApp(app).bindActivity(activity).install(startParam);
                            runInitSuccessListeners();
                            RVToolsHelper.reportAppInfo(app);
                            setToolsInitCostTime(startParam, toolsStartInitTime);

                            PerformanceCollector.getInstance().start();
                            RVToolsAppLifeCycleExtension.resetAppExitStatus(false);
                        }
                    }
                }
            }
        } catch (Throwable th) {
            // Throwables from any step are caught here instead of reaching the caller. The run
            // flag and blank screen detection are rolled back, and the listener receives the
            // cause.
            RVLogger.e(TAG, "init failed: ", th);
            markRunStatus(false);
            RVToolsBlankScreenExtension.disableBlankScreenDetect(app);
            runInitFailedListeners(th);
        }
    }

    /**
     * Uses the monotonic elapsedRealtime clock, so wall clock changes do not skew the result. For
     * example, a start at 5000 ms and an end at 5320 ms store 320 under RVToolsInitCostTime in the
     * start param's bundle. The cost includes install and the listener callback.
     */
    private static void setToolsInitCostTime(RVToolsStartParam rvToolsStartParam, long toolsStartInitTime) {
        long cost = SystemClock.elapsedRealtime() - toolsStartInitTime;
        StartClientBundle startClientBundle = rvToolsStartParam.getTinyAppStartClientBundle();
        startClientBundle.startParams.putLong("RVToolsInitCostTime", cost);
        RVLogger.d(TAG, "tools init cost time= " + cost + "ms");
    }

    private static void runInitSuccessListeners() {
        synchronized (RVTools.class) {
            if (sRVToolsListener != null) {
                sRVToolsListener.onRVToolsInitFinished();
            }
        }
    }

    private static void runInitFailedListeners(Throwable throwable) {
        synchronized (RVTools.class) {
            if (sRVToolsListener != null) {
                sRVToolsListener.onRVToolsInitFailed(throwable);
            }
        }
    }

    /**
     * ASSISTANT_SCAN is enabled only in a debug build, and ALIPAY_HOME_SCAN as RVToolsConfig
     * judges from the start params. START_BY_OTHER_TOOLS follows the ta_rvtools_offline_mode
     * config, and any other channel is never enabled.
     */
    private static boolean needEnableTools(RVToolsChannel channel, StartClientBundle startClientBundle) {
        boolean configEnabled = false;
        switch (channel) {
            case ASSISTANT_SCAN:
                return RVKernelUtils.isDebug();
            case ALIPAY_HOME_SCAN:
                return RVProxy.get(RVToolsConfig.class).isEnable(startClientBundle.startParams);
            case START_BY_OTHER_TOOLS:
                RVConfigService rvConfigService = RVProxy.get(RVConfigService.class);
                boolean offlineModeEnable = rvConfigService.getConfigBoolean("ta_rvtools_offline_mode", false);
                // When the boolean read is false, the same key is re-read as a string and accepted
                // if it equals true in any case, so a stored "TRUE" still enables offline mode.
                if (!offlineModeEnable) {
                    String configValue = rvConfigService.getConfig("ta_rvtools_offline_mode", "");
                    if ("true".equalsIgnoreCase(configValue)) {
                        configEnabled = true;
                    }
                    offlineModeEnable = configEnabled;
                }
                return offlineModeEnable;
            default:
                return false;
        }
    }

    /**
     * Clones both Bundles so values the initializers put later land on the copy, not the caller's
     * bundle. Bundle.clone copies only the mapping, so nested values stay shared.
     */
    private static StartClientBundle deepCopy(App app, StartClientBundle bundle) {
        StartClientBundle bundleForStart = new StartClientBundle();
        bundleForStart.appId = bundle.appId;
        bundleForStart.appType = bundle.appType;
        bundleForStart.startToken = bundle.startToken;
        bundleForStart.needWaitIpc = bundle.needWaitIpc;
        bundleForStart.startAction = bundle.startAction;
        bundleForStart.startParams = (Bundle) bundle.startParams.clone();
        bundleForStart.sceneParams = (Bundle) bundle.sceneParams.clone();
        // firstScreen is the hash of the app's start URL. Any failure reading it is swallowed, and
        // the copy is returned without it.
        try {
            String firstScreen = UrlUtils.getHash(app.getStartUrl());
            if (!TextUtils.isEmpty(firstScreen)) {
                bundleForStart.startParams.putString("firstScreen", firstScreen);
            }
        } catch (Throwable th) {
        }
        return bundleForStart;
    }

    private static void enableRVToolsAssociateUrlForResponseHeader(StartClientBundle startClientBundle) {
        startClientBundle.startParams.putBoolean("RVToolsAssociateUrlForResponseHeader", true);
    }

    @MpaasClassInfo(ExportJarName = "unknown", Level = "product", Product = ":com-alibaba-ariver-ariver")
    public interface RVToolsInitListener {
        void onRVToolsInitFailed(Throwable th);

        void onRVToolsInitFinished();
    }
}
