package com.alibaba.ariver.tools.connect;

/**
 * Where the RVTools server listens.
 */
public class WebSocketInfo {
    private final String mUrl;

    public WebSocketInfo(String url) {
        mUrl = url;
    }

    public String getUrl() {
        return mUrl;
    }
}
