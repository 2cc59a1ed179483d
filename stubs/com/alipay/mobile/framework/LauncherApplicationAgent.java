// Stand-in for the app framework's application agent: holds the Application and the MicroApplicationContext.
package com.alipay.mobile.framework;

import android.app.Application;

public class LauncherApplicationAgent {
    private static LauncherApplicationAgent instance;
    private Application application;
    private MicroApplicationContext microApplicationContext;

    public LauncherApplicationAgent() {
    }

    /** The bootstrap's agent (MPInit): it becomes the instance, attached to the application. */
    public LauncherApplicationAgent(Application application, Object bundleContext) {
        synchronized (LauncherApplicationAgent.class) {
            instance = this;
        }
        attach(application);
    }

    /** The bootstrap's stages: the stand-in framework's start does their work. */
    public void preInit() {
    }

    public void init() {
    }

    public void postLoad() {
    }

    /** Creates the services the registration starts. */
    public void loadServices() {
        microApplicationContext.startServices();
    }

    public void restoreState() {
    }

    public void postInit() {
    }

    public static synchronized LauncherApplicationAgent getInstance() {
        if (instance == null) {
            instance = new LauncherApplicationAgent();
        }
        return instance;
    }

    /** Called by the framework's Application when it starts. */
    public void attach(Application application) {
        this.application = application;
        this.microApplicationContext = new MicroApplicationContext(application);
    }

    public Application getApplicationContext() {
        return application;
    }

    public MicroApplicationContext getMicroApplicationContext() {
        return microApplicationContext;
    }
}
