/*
 * Keeps one static set of apps that blank-screen detection is on for; enabling adds an app and
 * disabling removes it, each with a log line.
 */
package com.alibaba.ariver.tools.extension;

import com.alibaba.ariver.app.api.App;
import com.alibaba.ariver.kernel.common.utils.RVLogger;
import com.alibaba.ariver.kernel.api.extension.Extension;

import java.util.Collections;
import java.util.Set;
import java.util.WeakHashMap;

/**
 * Blank-screen detection for the apps RVTools is started on.
 */
public class RVToolsBlankScreenExtension implements Extension {
    private static final String LOG_TAG = "RVTools_BlankScreen";
    /**
     * Weak keys drop an App that nothing else holds, even without a disable call; the synchronized
     * wrapper serializes concurrent add and remove.
     */
    private static final Set<App> sDetectedApps = Collections.synchronizedSet(Collections.newSetFromMap(new WeakHashMap<>()));

    public static void enableBlankScreenDetect(App app) {
        RVLogger.d(LOG_TAG, "enable blank screen detect");
        sDetectedApps.add(app);
    }

    public static void disableBlankScreenDetect(App app) {
        RVLogger.d(LOG_TAG, "disable blank screen detect");
        sDetectedApps.remove(app);
    }

    @Override
    public void onInitialized() {
    }

    @Override
    public void onFinalized() {
    }
}
