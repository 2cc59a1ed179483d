// Stand-in for the mini-program container kernel (host, not rebuilt): an app's package information.
package com.alibaba.ariver.resource.api.models;

public class AppInfoModel {
    private String name;

    public String getName() {
        return name;
    }

    public void setName(String name) {
        this.name = name;
    }

    private java.util.List<PluginModel> plugins;

    public java.util.List<PluginModel> getPlugins() {
        return plugins;
    }

    public void setPlugins(java.util.List<PluginModel> plugins) {
        this.plugins = plugins;
    }

    private String mainUrl;

    public String getMainUrl() {
        return mainUrl;
    }

    public void setMainUrl(String mainUrl) {
        this.mainUrl = mainUrl;
    }
}
