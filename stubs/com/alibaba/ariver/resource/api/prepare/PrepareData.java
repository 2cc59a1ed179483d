// Stand-in for the mini-program container kernel (host, not rebuilt): what the preparation found out (timings, the app's version).
package com.alibaba.ariver.resource.api.prepare;

public class PrepareData {
    private String mAppId;

    public String getAppId() {
        return mAppId;
    }

    public void setAppId(String appId) {
        mAppId = appId;
    }
}
