// Stand-in for the mini-program container kernel (host, not rebuilt): the parameters of a mini-program's mtop call.
package com.alibaba.ariver.app.api.mtop;

import java.util.HashMap;
import java.util.Map;

public class SendMtopParams {
    public String api;
    public String v;
    public boolean needLogin;
    public boolean needAuth;
    public String accountSite;
    public String pageUrl;
    public String mpHost;
    public String dataType;
    public long timer;
    public String sessionOption;
    public int wuaFlag;
    public String method;
    public String userAgent;
    private final Map<String, String> mDataMap = new HashMap<>();
    private final Map<String, String> mHeaders = new HashMap<>();
    private final Map<String, String> mParameterMap = new HashMap<>();

    public SendMtopParams(String api, String v) {
        this.api = api;
        this.v = v;
    }

    public Map<String, String> getDataMap() {
        return mDataMap;
    }

    public Map<String, String> getHeaders() {
        return mHeaders;
    }

    public Map<String, String> getParameterMap() {
        return mParameterMap;
    }

    public void addData(String key, String value) {
        mDataMap.put(key, value);
    }

    public void addHeader(String key, String value) {
        mHeaders.put(key, value);
    }
}
