// Stand-in for the mini-program container kernel (host, not rebuilt): a template app's extension settings.
package com.alibaba.ariver.resource.api.models;

public class TemplateExtModel {
    private com.alibaba.fastjson.JSONObject extJson;
    private String extVersion;

    public com.alibaba.fastjson.JSONObject getExtJson() {
        return extJson;
    }

    public void setExtJson(com.alibaba.fastjson.JSONObject extJson) {
        this.extJson = extJson;
    }

    public String getExtVersion() {
        return extVersion;
    }

    public void setExtVersion(String extVersion) {
        this.extVersion = extVersion;
    }
}
