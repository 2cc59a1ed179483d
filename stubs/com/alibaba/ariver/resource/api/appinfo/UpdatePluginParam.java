// Stand-in for the mini-program container kernel (host, not rebuilt): what a plug-in info update asks for.
package com.alibaba.ariver.resource.api.appinfo;

import android.os.Bundle;

import com.alibaba.ariver.app.api.App;

public class UpdatePluginParam {
    private final String mHostAppId;
    private final String mPluginId;
    private final String mRequiredVersion;
    private final Bundle mRequestParams = new Bundle();
    private App mApp;

    public UpdatePluginParam(String hostAppId, String pluginId, String requiredVersion) {
        mHostAppId = hostAppId;
        mPluginId = pluginId;
        mRequiredVersion = requiredVersion;
    }

    public String getHostAppId() {
        return mHostAppId;
    }

    public String getPluginId() {
        return mPluginId;
    }

    public String getRequiredVersion() {
        return mRequiredVersion;
    }

    public Bundle getRequestParams() {
        return mRequestParams;
    }

    public App getApp() {
        return mApp;
    }

    public void setApp(App app) {
        mApp = app;
    }
}
