// Stand-in for the container websocket module: one client connection per session id, over Java-WebSocket.
package com.alibaba.ariver.websocket.core;

import org.java_websocket.client.WebSocketClient;
import org.java_websocket.handshake.ServerHandshake;

import java.net.URI;
import java.nio.ByteBuffer;
import java.util.HashMap;
import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;

public class WebSocketSession {
    private final Map<String, WebSocketClient> mClients = new ConcurrentHashMap<>();

    public WebSocketSession(String appId) {
    }

    public void startSocketConnect(String url, final String sessionId, Map<String, String> headers,
                                   final RVWebSocketCallback callback) {
        WebSocketClient client = new WebSocketClient(URI.create(url), headers == null ? new HashMap<>() : headers) {
            @Override
            public void onOpen(ServerHandshake handshake) {
                callback.onSocketOpen();
            }

            @Override
            public void onMessage(String message) {
                callback.onSocketMessage(message);
            }

            @Override
            public void onMessage(ByteBuffer bytes) {
                byte[] data = new byte[bytes.remaining()];
                bytes.get(data);
                callback.onSocketMessage(data);
            }

            @Override
            public void onClose(int code, String reason, boolean remote) {
                mClients.remove(sessionId, this);
                callback.onSocketClose();
            }

            @Override
            public void onError(Exception e) {
                callback.onSocketError(-1, String.valueOf(e.getMessage()));
            }
        };
        mClients.put(sessionId, client);
        client.connect();
    }

    public void sendMessage(String sessionId, String message) {
        WebSocketClient client = mClients.get(sessionId);
        if (client != null) {
            client.send(message);
        }
    }

    public void sendMessage(String sessionId, byte[] message) {
        WebSocketClient client = mClients.get(sessionId);
        if (client != null) {
            client.send(message);
        }
    }

    public void closeSocketConnect(String sessionId) {
        WebSocketClient client = mClients.get(sessionId);
        if (client != null) {
            client.close();
        }
    }

    public boolean isOpen(String sessionId) {
        WebSocketClient client = mClients.get(sessionId);
        return client != null && client.isOpen();
    }
}
