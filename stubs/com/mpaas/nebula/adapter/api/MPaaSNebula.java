// Stand-in for the mPaaS H5 container's offline-package update: there is no package server, so each app asked for
// is reported as not updated; H5Page then opens the app's page under its virtual host.
package com.mpaas.nebula.adapter.api;

import android.util.Log;

import com.alipay.mobile.nebula.appcenter.util.H5AppInstallStep;

import java.util.Map;

public class MPaaSNebula {
    public interface NebulaAppReady {
        void onReady(String appId, boolean success);

        void prepare(H5AppInstallStep step, String appId);

        void onResult(boolean success, boolean isLimit);
    }

    private static final MPaaSNebula instance = new MPaaSNebula();

    public static MPaaSNebula getInstance() {
        return instance;
    }

    /** Apps by id (and version); the callback hears that none was updated. */
    public void startUpdateApp(Map<String, String> apps, NebulaAppReady callback) {
        Log.i("MPaaSNebula", "no package server: apps " + apps.keySet() + " stay as they are");
        callback.onResult(false, false);
    }
}
