package com.alibaba.ariver.tools.connect;

import com.alibaba.ariver.websocket.core.WebSocketSession;

/**
 * Each wrapper gets a session of the container's websocket module of its own.
 */
public class WebSocketSessionFactory {
    private WebSocketSessionFactory() {
    }

    public static WebSocketSession create(String appId) {
        return new WebSocketSession(appId);
    }
}
