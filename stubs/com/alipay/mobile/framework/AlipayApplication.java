// Stand-in for the framework's application singleton (the host's Application): the app context, the micro
// application context and the bundles' resources (all bundles are in the APK: the app's resources).
package com.alipay.mobile.framework;

import android.app.Application;
import android.content.res.Resources;

public class AlipayApplication {
    private static final AlipayApplication INSTANCE = new AlipayApplication();
    private final BundleContext bundleContext = new BundleContext();

    public static AlipayApplication getInstance() {
        return INSTANCE;
    }

    public Application getApplicationContext() {
        return LauncherApplicationAgent.getInstance().getApplicationContext();
    }

    public MicroApplicationContext getMicroApplicationContext() {
        return LauncherApplicationAgent.getInstance().getMicroApplicationContext();
    }

    public BundleContext getBundleContext() {
        return bundleContext;
    }

    public class BundleContext {
        public Resources getResourcesByBundle(String bundleName) {
            return getApplicationContext().getResources();
        }
    }
}
