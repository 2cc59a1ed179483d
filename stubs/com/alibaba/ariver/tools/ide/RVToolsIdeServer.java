// Stand-in for the IDE's RVTools server: answers handshakes and heartbeats on 127.0.0.1 and pushes the messages it is given.
package com.alibaba.ariver.tools.ide;

import com.alibaba.ariver.tools.message.MessageParser;
import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONObject;

import org.java_websocket.WebSocket;
import org.java_websocket.handshake.ClientHandshake;
import org.java_websocket.server.WebSocketServer;

import java.net.InetSocketAddress;
import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.CountDownLatch;
import java.util.concurrent.TimeUnit;

public class RVToolsIdeServer extends WebSocketServer {
    private final CountDownLatch mStarted = new CountDownLatch(1);
    private final List<JSONObject> mReceived = new ArrayList<>();
    private final JSONObject mHandshakeConfig;

    /**
     * The handshake reply carries the config given here.
     */
    public RVToolsIdeServer(JSONObject handshakeConfig) {
        super(new InetSocketAddress("127.0.0.1", 0));
        mHandshakeConfig = handshakeConfig;
        setReuseAddr(true);
    }

    /**
     * Starts on a free port and returns once it listens.
     */
    public RVToolsIdeServer startAndWait() throws InterruptedException {
        start();
        mStarted.await(5, TimeUnit.SECONDS);
        return this;
    }

    public String getUrl() {
        return "ws://127.0.0.1:" + getPort();
    }

    /**
     * Sends one message to every connected client.
     */
    public void push(String type, String appId, JSONObject data) {
        broadcast(envelope(type, appId, data).toJSONString());
    }

    /**
     * Waits for a client message of this type and returns it, or null after the timeout.
     */
    public JSONObject awaitMessage(String type, long timeoutMillis) throws InterruptedException {
        long end = System.currentTimeMillis() + timeoutMillis;
        synchronized (mReceived) {
            while (true) {
                for (JSONObject message : mReceived) {
                    if (type.equals(message.getString(MessageParser.KEY_TYPE))) {
                        return message;
                    }
                }
                long left = end - System.currentTimeMillis();
                if (left <= 0) {
                    return null;
                }
                mReceived.wait(left);
            }
        }
    }

    @Override
    public void onStart() {
        mStarted.countDown();
    }

    @Override
    public void onOpen(WebSocket conn, ClientHandshake handshake) {
    }

    @Override
    public void onMessage(WebSocket conn, String message) {
        JSONObject received = JSON.parseObject(message);
        String type = received.getString(MessageParser.KEY_TYPE);
        String appId = received.getString(MessageParser.KEY_APP_ID);
        if ("handshake".equals(type)) {
            conn.send(envelope(type, appId, mHandshakeConfig).toJSONString());
        } else if ("heartbeat".equals(type)) {
            conn.send(envelope(type, appId, new JSONObject()).toJSONString());
        }
        synchronized (mReceived) {
            mReceived.add(received);
            mReceived.notifyAll();
        }
    }

    @Override
    public void onClose(WebSocket conn, int code, String reason, boolean remote) {
    }

    @Override
    public void onError(WebSocket conn, Exception ex) {
    }

    private static JSONObject envelope(String type, String appId, JSONObject data) {
        JSONObject envelope = new JSONObject();
        envelope.put(MessageParser.KEY_TYPE, type);
        envelope.put(MessageParser.KEY_APP_ID, appId);
        envelope.put(MessageParser.KEY_DATA, data == null ? new JSONObject() : data);
        return envelope;
    }
}
