// Stand-in for the mini-program container kernel (host, not rebuilt): a plug-in of an app.
package com.alibaba.ariver.resource.api.models;

public class PluginModel {
    private String appId;
    private String version;
    private String packageUrl;
    private String pluginScene;

    public String getAppId() {
        return appId;
    }

    public void setAppId(String appId) {
        this.appId = appId;
    }

    public String getVersion() {
        return version;
    }

    public void setVersion(String version) {
        this.version = version;
    }

    public String getPackageUrl() {
        return packageUrl;
    }

    public void setPackageUrl(String packageUrl) {
        this.packageUrl = packageUrl;
    }

    public String getPluginScene() {
        return pluginScene;
    }

    public void setPluginScene(String pluginScene) {
        this.pluginScene = pluginScene;
    }
}
