// Stand-in for the mini-program container kernel (host, not rebuilt): an app's container settings (launch params, download type).
package com.alibaba.ariver.resource.api.models;

public class ContainerModel {
    private com.alibaba.fastjson.JSONObject launchParams;
    private int downloadType;

    public com.alibaba.fastjson.JSONObject getLaunchParams() {
        return launchParams;
    }

    public void setLaunchParams(com.alibaba.fastjson.JSONObject launchParams) {
        this.launchParams = launchParams;
    }

    public int getDownloadType() {
        return downloadType;
    }

    public void setDownloadType(int downloadType) {
        this.downloadType = downloadType;
    }
}
