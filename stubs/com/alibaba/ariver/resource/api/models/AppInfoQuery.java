// Stand-in for the mini-program container kernel (host, not rebuilt): which app info is asked for: an app id, a version ("*" or none: the highest) and a scene.
package com.alibaba.ariver.resource.api.models;

public class AppInfoQuery {
    private final String mAppId;
    private String mVersion;
    private AppInfoScene mScene = AppInfoScene.ONLINE;

    public AppInfoQuery(String appId) {
        mAppId = appId;
    }

    public static AppInfoQuery make(String appId) {
        return new AppInfoQuery(appId);
    }

    public AppInfoQuery version(String version) {
        mVersion = version;
        return this;
    }

    public AppInfoQuery scene(AppInfoScene scene) {
        mScene = scene == null ? AppInfoScene.ONLINE : scene;
        return this;
    }

    public String getAppId() {
        return mAppId;
    }

    public String getVersion() {
        return mVersion;
    }

    public AppInfoScene getScene() {
        return mScene;
    }

    private boolean mDisableCache;

    public AppInfoQuery disableCache() {
        mDisableCache = true;
        return this;
    }

    public boolean isDisableCache() {
        return mDisableCache;
    }

    public boolean isOnlineScene() {
        return mScene == AppInfoScene.ONLINE;
    }

    public boolean forHighestVersion() {
        return mVersion == null || mVersion.isEmpty() || "*".equals(mVersion);
    }

    public boolean forSpecificVersion() {
        return !forHighestVersion() && !mVersion.contains("*");
    }
}
