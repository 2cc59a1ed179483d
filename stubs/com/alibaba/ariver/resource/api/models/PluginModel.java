// Stand-in for the mini-program container kernel (host, not rebuilt): a plug-in of an app.
package com.alibaba.ariver.resource.api.models;

public class PluginModel {
    private String appId;
    private String version;
    private String requireVersion;
    private String developerVersion;
    private String packageUrl;
    private String newPackageUrl;
    private String packageSize;
    private String newPackageSize;
    private String appKey;
    private String pluginScene;
    private com.alibaba.fastjson.JSONObject extendInfo;
    private com.alibaba.fastjson.JSONObject permission;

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

    public String getRequireVersion() {
        return requireVersion;
    }

    public void setRequireVersion(String requireVersion) {
        this.requireVersion = requireVersion;
    }

    public String getDeveloperVersion() {
        return developerVersion;
    }

    public void setDeveloperVersion(String developerVersion) {
        this.developerVersion = developerVersion;
    }

    public String getPackageUrl() {
        return packageUrl;
    }

    public void setPackageUrl(String packageUrl) {
        this.packageUrl = packageUrl;
    }

    public String getNewPackageUrl() {
        return newPackageUrl;
    }

    public void setNewPackageUrl(String newPackageUrl) {
        this.newPackageUrl = newPackageUrl;
    }

    public String getPackageSize() {
        return packageSize;
    }

    public void setPackageSize(String packageSize) {
        this.packageSize = packageSize;
    }

    public String getNewPackageSize() {
        return newPackageSize;
    }

    public void setNewPackageSize(String newPackageSize) {
        this.newPackageSize = newPackageSize;
    }

    public String getAppKey() {
        return appKey;
    }

    public void setAppKey(String appKey) {
        this.appKey = appKey;
    }

    public String getPluginScene() {
        return pluginScene;
    }

    public void setPluginScene(String pluginScene) {
        this.pluginScene = pluginScene;
    }

    public com.alibaba.fastjson.JSONObject getExtendInfo() {
        return extendInfo;
    }

    public void setExtendInfo(com.alibaba.fastjson.JSONObject extendInfo) {
        this.extendInfo = extendInfo;
    }

    public com.alibaba.fastjson.JSONObject getPermission() {
        return permission;
    }

    public void setPermission(com.alibaba.fastjson.JSONObject permission) {
        this.permission = permission;
    }
}
