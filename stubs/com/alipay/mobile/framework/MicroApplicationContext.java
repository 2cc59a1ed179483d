// Stand-in for the app framework's context: starts micro apps by id and hands out services, both named in the
// program's registration (assets/metainfo.properties) in place of the missing metainfo.
package com.alipay.mobile.framework;

import android.app.Activity;
import android.app.Application;
import android.os.Bundle;
import android.util.Log;

import com.alipay.mobile.framework.app.ActivityApplication;
import com.alipay.mobile.framework.service.ext.ExternalService;

import java.io.InputStream;
import java.lang.ref.WeakReference;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.Properties;

public class MicroApplicationContext {
    public static final String REGISTRATION = "metainfo.properties";
    private static final String TAG = "MicroAppContext";

    private final Application application;
    private final Properties registration = new Properties();
    private final Map<String, ActivityApplication> apps = new HashMap<>();
    private final Map<String, Object> services = new HashMap<>();
    private final List<WeakReference<Activity>> activities = new ArrayList<>();
    private ActivityApplication topApplication;

    MicroApplicationContext(Application application) {
        this.application = application;
        try (InputStream in = application.getAssets().open(REGISTRATION)) {
            registration.load(in);
        } catch (Exception e) {
            Log.e(TAG, "no registration " + REGISTRATION, e);
        }
        application.registerActivityLifecycleCallbacks(new Application.ActivityLifecycleCallbacks() {
            public void onActivityCreated(Activity a, Bundle b) {
                activities.add(new WeakReference<>(a));
            }

            public void onActivityStarted(Activity a) {
            }

            public void onActivityResumed(Activity a) {
                onActivityDestroyed(a);
                activities.add(new WeakReference<>(a));
            }

            public void onActivityPaused(Activity a) {
            }

            public void onActivityStopped(Activity a) {
            }

            public void onActivitySaveInstanceState(Activity a, Bundle b) {
            }

            public void onActivityDestroyed(Activity a) {
                activities.removeIf(r -> r.get() == null || r.get() == a);
            }
        });
    }

    /** A value of the registration, e.g. "launcher.agent". */
    public String getRegistration(String key) {
        return registration.getProperty(key);
    }

    /** Creates the services the registration lists under "start" (then "start.<part>"), as the framework does when the program starts. */
    public void startServices() {
        StringBuilder names = new StringBuilder(registration.getProperty("start", ""));
        for (String key : new java.util.TreeSet<>(registration.stringPropertyNames())) {
            if (key.startsWith("start.")) {
                names.append(',').append(registration.getProperty(key));
            }
        }
        for (String name : names.toString().split(",")) {
            if (!name.trim().isEmpty()) {
                findServiceByInterface(name.trim());
            }
        }
    }

    /** The context activities start from before one shows (the application here). */
    public void setStartActivityContext(android.content.Context context) {
    }

    public Application getApplicationContext() {
        return application;
    }

    public void startApp(String sourceAppId, String appId, Bundle bundle) {
        ActivityApplication app = apps.get(appId);
        if (app != null) {
            topApplication = app;
            app.restart(bundle);
            return;
        }
        String className = registration.getProperty("app." + appId);
        if (className == null) {
            Log.w(TAG, "no app registered for " + appId);
            return;
        }
        try {
            app = (ActivityApplication) Class.forName(className).newInstance();
        } catch (ReflectiveOperationException e) {
            Log.e(TAG, "app " + appId + " cannot start: " + className, e);
            return;
        }
        app.setAppId(appId);
        apps.put(appId, app);
        topApplication = app;
        app.create(bundle);
    }

    public ActivityApplication getTopApplication() {
        return topApplication;
    }

    public WeakReference<Activity> getTopActivity() {
        for (int i = activities.size() - 1; i >= 0; i--) {
            if (activities.get(i).get() != null) {
                return activities.get(i);
            }
        }
        return new WeakReference<>(null);
    }

    /** An external service by interface name; the registration names both kinds alike. */
    public <T> T getExtServiceByInterface(String name) {
        return findServiceByInterface(name);
    }

    @SuppressWarnings("unchecked")
    public synchronized <T> T findServiceByInterface(String name) {
        Object service = services.get(name);
        if (service != null) {
            return (T) service;
        }
        String className = registration.getProperty("service." + name);
        if (className == null) {
            Log.w(TAG, "no service registered for " + name);
            return null;
        }
        try {
            service = Class.forName(className).newInstance();
        } catch (ReflectiveOperationException | LinkageError e) {
            Log.e(TAG, "service " + name + ": " + className, e);
            return null;
        }
        services.put(name, service);
        if (service instanceof ExternalService) {
            ((ExternalService) service).create(new Bundle());
        }
        return (T) service;
    }
}
