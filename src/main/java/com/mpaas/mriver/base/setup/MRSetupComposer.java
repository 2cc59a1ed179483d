/*
 * One shared instance sets up the mini-program container once per process. A host sets the
 * application, which also starts tracking the top activity, may turn on logging, and then calls
 * init. Init starts the kernel with that application, loads the manifest, and fills in default
 * proxies only where none is set, so proxies the host set before init are kept. Two static flags,
 * guarded by the Mriver class lock, mark init as in progress or done, so repeated or concurrent
 * calls return at once.
 */
package com.mpaas.mriver.base.setup;

import android.app.Activity;
import android.app.Application;
import android.content.Context;
import android.os.Bundle;

import com.alibaba.ariver.app.api.App;
import com.alibaba.ariver.app.api.Page;
import com.alibaba.ariver.app.api.activity.ActivityAnimBean;
import com.alibaba.ariver.integration.RVInitializer;
import com.alibaba.ariver.kernel.common.RVProxy;
import com.alibaba.ariver.kernel.common.utils.ProcessUtils;
import com.alibaba.ariver.kernel.common.utils.RVLogger;
import com.alibaba.ariver.resource.api.appinfo.IAppUpdater;
import com.mpaas.mriver.api.integration.Mriver;
import com.mpaas.mriver.base.proxy.AppUpdaterProxy;
import com.mpaas.mriver.base.view.menu.IOptionMenuView;
import com.mpaas.mriver.base.view.menu.MriverMenuItem;
import com.mpaas.mriver.base.view.menu.OptionMenuViewFactoryProxy;
import com.mpaas.mriver.base.view.proxy.ActivityAnimBeanProxy;
import com.mpaas.mriver.base.view.proxy.MenuItemDataSource;
import com.mpaas.mriver.base.view.splash.ISplashView;
import com.mpaas.mriver.base.view.splash.SplashViewFactoryProxy;
import com.mpaas.mriver.base.view.title.ITitleView;
import com.mpaas.mriver.base.view.title.TitleViewFactoryProxy;
import com.mpaas.mriver.integration.view.splash.DefaultSplashView;
import com.mpaas.mriver.resource.biz.appinfo.NebulaAppUpdater;

import java.lang.ref.WeakReference;
import java.util.List;

/**
 * Sets the container up once: keeps the application and the activity on top, has the host load
 * the mriver manifest, and sets the container's defaults for the proxies a host app may set.
 * Its two flags are what Mriver.hasInit and isInitializing read.
 */
public class MRSetupComposer {
    private static final String TAG = "MRSetupComposer";
    private static final String MANIFEST = "com.mpaas.mriver.integration.MriverManifest";
    /**
     * An eager singleton whose constructor is private, so current is the only way to reach it.
     */
    private static final MRSetupComposer CURRENT = new MRSetupComposer();

    public static boolean initialized;
    public static boolean isInitializing;

    private Application application;
    private boolean enableLog;
    /**
     * Volatile because lifecycle callbacks write it while other threads may read it; the weak
     * reference lets a finished activity be collected.
     */
    private volatile WeakReference<Activity> topActivity = new WeakReference<>(null);

    private MRSetupComposer() {
    }

    public static MRSetupComposer current() {
        return CURRENT;
    }

    /** Keeps the application (a new one gets its activities watched) as the container's context. */
    public MRSetupComposer setApplication(Application application) {
        // Registers only for a new, non-null application, so setting the same one again adds no
        // second tracker; passing null still clears the field.
        if (application != null && application != this.application) {
            application.registerActivityLifecycleCallbacks(new TopActivityTracker());
            ProcessUtils.setAppContext(application);
        }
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

    /**
     * If a step throws, initialized stays false and the finally block clears isInitializing, so a
     * later call tries again.
     */
    public void init() {
        synchronized (Mriver.class) {
            // The check and the claim happen under one lock, so of two concurrent callers only one
            // goes on.
            if (initialized || isInitializing) {
                return;
            }
            isInitializing = true;
        }
        try {
            // Uses the application held at this moment; an application set later is not passed to
            // the kernel here.
            RVInitializer.init(application);
            RVInitializer.setManifest(MANIFEST);
            setDefaultProxies();
            if (enableLog) {
                RVLogger.d(TAG, "mriver initialized");
            }
            // Marked done only after every step before it has completed without throwing.
            synchronized (Mriver.class) {
                initialized = true;
            }
        } finally {
            synchronized (Mriver.class) {
                isInitializing = false;
            }
        }
    }

    /**
     * The container's own answers where the host app set none: default animations, splash, the
     * container's own title view, option menu and menu items (the factories give none), the Nebula app
     * updater.
     */
    private static void setDefaultProxies() {
        // Each default is set only if its slot is empty, so a proxy the host set earlier is kept.
        if (RVProxy.get(ActivityAnimBeanProxy.class) == null) {
            RVProxy.set(ActivityAnimBeanProxy.class, new ActivityAnimBeanProxy() {
                @Override
                public ActivityAnimBean getAnimBean(Context context) {
                    // A bare ActivityAnimBean, with whatever defaults its constructor gives.
                    return new ActivityAnimBean();
                }
            });
        }
        if (RVProxy.get(SplashViewFactoryProxy.class) == null) {
            RVProxy.set(SplashViewFactoryProxy.class, new SplashViewFactoryProxy() {
                @Override
                public ISplashView createSplashView(Context context) {
                    return new DefaultSplashView(context);
                }
            });
        }
        if (RVProxy.get(TitleViewFactoryProxy.class) == null) {
            RVProxy.set(TitleViewFactoryProxy.class, new TitleViewFactoryProxy() {
                @Override
                public ITitleView createTitle(Context context, App app) {
                    return null;
                }
            });
        }
        if (RVProxy.get(OptionMenuViewFactoryProxy.class) == null) {
            RVProxy.set(OptionMenuViewFactoryProxy.class, new OptionMenuViewFactoryProxy() {
                @Override
                public IOptionMenuView createOptionMenu(Context context, Page page) {
                    return null;
                }
            });
        }
        if (RVProxy.get(MenuItemDataSource.class) == null) {
            RVProxy.set(MenuItemDataSource.class, new MenuItemDataSource() {
                @Override
                public List<MriverMenuItem> getDataSource(String appId) {
                    return null;
                }
            });
        }
        if (RVProxy.get(AppUpdaterProxy.class) == null) {
            // One NebulaAppUpdater is created here, and the same instance is returned for every
            // app id and bundle.
            final IAppUpdater updater = new NebulaAppUpdater();
            RVProxy.set(AppUpdaterProxy.class, new AppUpdaterProxy() {
                @Override
                public IAppUpdater getAppUpdater(String appId, Bundle bundle) {
                    return updater;
                }
            });
        }
    }

    /**
     * Treats the most recently created or resumed activity as the top one; start, pause, stop and
     * save-state events leave it unchanged.
     */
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
            // Cleared only if the destroyed activity is the one being tracked, so destroying a
            // background activity keeps the current top.
            if (topActivity.get() == activity) {
                topActivity = new WeakReference<>(null);
            }
        }
    }
}
