// Stand-in for the container websocket module's session callback.
package com.alibaba.ariver.websocket.core;

public interface RVWebSocketCallback {
    void onSocketOpen();

    void onSocketMessage(String message);

    void onSocketMessage(byte[] bytes);

    void onSocketClose();

    void onSocketError(int code, String message);
}
