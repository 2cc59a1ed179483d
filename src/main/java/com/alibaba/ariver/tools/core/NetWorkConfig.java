package com.alibaba.ariver.tools.core;

import com.alibaba.fastjson.JSONObject;

/**
 * The server address and the config the server gave in its handshake reply.
 */
public class NetWorkConfig {
    private String mWebSocketUrl;
    private JSONObject mHandshakeConfig;

    public String getWebSocketUrl() {
        return mWebSocketUrl;
    }

    public void setWebSocketUrl(String webSocketUrl) {
        mWebSocketUrl = webSocketUrl;
    }

    public JSONObject getHandshakeConfig() {
        return mHandshakeConfig;
    }

    public void setHandshakeConfig(JSONObject handshakeConfig) {
        mHandshakeConfig = handshakeConfig;
    }
}
