package com.mpaas.mriver.base.setup;

import android.app.Activity;
import android.app.Application;
import android.os.Bundle;

import com.alibaba.ariver.integration.RVInitializer;
import com.alibaba.ariver.kernel.common.utils.ProcessUtils;
import com.alibaba.ariver.kernel.common.utils.RVLogger;
import com.mpaas.mriver.api.integration.Mriver;

import java.lang.ref.WeakReference;

/**
 * Sets the container up once: keeps the application and the activity on top, and has the host
 * load the mriver manifest. Its two flags are what Mriver.hasInit and isInitializing read.
 */
public class MRSetupComposer {
    private static final String TAG = "MRSetupComposer";
    private static final String MANIFEST = "com.mpaas.mriver.integration.MriverManifest";
    private static final MRSetupComposer CURRENT = new MRSetupComposer();

    public static boolean initialized;
    public static boolean isInitializing;

    private Application application;
    private boolean enableLog;
    private volatile WeakReference<Activity> topActivity = new WeakReference<>(null);

    private MRSetupComposer() {
    }

    public static MRSetupComposer current() {
        return CURRENT;
    }

    public MRSetupComposer setApplication(Application application) {
        this.application = application;
        return this;
    }

    public MRSetupComposer enableLogging(boolean enableLog) {
        this.enableLog = enableLog;
        return this;
    }

    public Application getApplicationContext() {
        return application;
    }

    public Activity getTopActivity() {
        return topActivity.get();
    }

    public void init() {
        synchronized (Mriver.class) {
            if (initialized || isInitializing) {
                return;
            }
            isInitializing = true;
        }
        try {
            ProcessUtils.setAppContext(application);
            application.registerActivityLifecycleCallbacks(new TopActivityTracker());
            RVInitializer.init(application);
            RVInitializer.setManifest(MANIFEST);
            if (enableLog) {
                RVLogger.d(TAG, "mriver initialized");
            }
            synchronized (Mriver.class) {
                initialized = true;
            }
        } finally {
            synchronized (Mriver.class) {
                isInitializing = false;
            }
        }
    }

    private class TopActivityTracker implements Application.ActivityLifecycleCallbacks {
        @Override
        public void onActivityCreated(Activity activity, Bundle savedInstanceState) {
            topActivity = new WeakReference<>(activity);
        }

        @Override
        public void onActivityStarted(Activity activity) {
        }

        @Override
        public void onActivityResumed(Activity activity) {
            topActivity = new WeakReference<>(activity);
        }

        @Override
        public void onActivityPaused(Activity activity) {
        }

        @Override
        public void onActivityStopped(Activity activity) {
        }

        @Override
        public void onActivitySaveInstanceState(Activity activity, Bundle outState) {
        }

        @Override
        public void onActivityDestroyed(Activity activity) {
            if (topActivity.get() == activity) {
                topActivity = new WeakReference<>(null);
            }
        }
    }
}
