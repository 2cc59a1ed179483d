// Stand-in for the app framework's Application, the one Android starts: adds the bundles' resources, sets up the
// framework and creates the services the registration starts with.
package com.alipay.mobile.framework;

import android.app.Application;

public class FrameworkApplication extends Application {
    @Override
    public void onCreate() {
        super.onCreate();
        BundleResourcesLoader.load(this);
        LauncherApplicationAgent.getInstance().attach(this);
        LauncherApplicationAgent.getInstance().getMicroApplicationContext().startServices();
    }
}
