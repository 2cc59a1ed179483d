// Stand-in for the app framework's micro application: an app id with a life cycle that MicroApplicationContext drives.
package com.alipay.mobile.framework.app;

import android.os.Bundle;

public abstract class ActivityApplication {
    private String appId;

    public String getAppId() {
        return appId;
    }

    public void setAppId(String appId) {
        this.appId = appId;
    }

    public abstract String getEntryClassName();

    protected abstract void onCreate(Bundle bundle);

    protected abstract void onStart();

    protected abstract void onRestart(Bundle bundle);

    protected abstract void onStop();

    protected abstract void onDestroy(Bundle bundle);

    /** Called by the framework: onCreate and onStart on the first start, onRestart on a later one. */
    public void create(Bundle bundle) {
        onCreate(bundle);
        onStart();
    }

    public void restart(Bundle bundle) {
        onRestart(bundle);
    }
}
