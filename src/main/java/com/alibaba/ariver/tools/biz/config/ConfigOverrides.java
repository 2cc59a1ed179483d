/*
 * Keeps one process-wide map of config values pushed by the server. In NETWORK start mode, init
 * registers a switchMock handler that merges each message's data into the map. Every read and
 * write locks on the map itself, so the websocket thread and config readers do not race. unInit
 * clears the values.
 */
package com.alibaba.ariver.tools.biz.config;

import com.alibaba.ariver.kernel.common.RVProxy;
import com.alibaba.ariver.tools.connect.ResponseHandler;
import com.alibaba.ariver.tools.connect.WebSocketWrapper;
import com.alibaba.ariver.tools.core.RVToolsManager;
import com.alibaba.ariver.tools.core.RVToolsStartMode;
import com.alibaba.ariver.tools.message.JsApiMessage;
import com.alibaba.ariver.tools.message.MessageType;
import com.alibaba.fastjson.JSONArray;
import com.alibaba.fastjson.JSONObject;

/**
 * Config values the server mocks (switchMock, data {key: value}); the config service proxy
 * answers them in place of the real config.
 */
public class ConfigOverrides {
    private static final ConfigOverrides sInstance = new ConfigOverrides();

    /**
     * The true flag makes fastjson keep keys in insertion order. The map is the only lock this
     * class uses.
     */
    private final JSONObject mOverrides = new JSONObject(true);

    public static ConfigOverrides getInstance() {
        return sInstance;
    }

    public void init() {
        RVToolsManager rvToolsManager = RVProxy.get(RVToolsManager.class);
        // In any other start mode no handler is registered and the map stays empty, so every
        // lookup misses.
        if (rvToolsManager.getStartMode() == RVToolsStartMode.NETWORK) {
            rvToolsManager.getWebSocketWrapper().registerResponseHandler(MessageType.SWITCH_MOCK, new ResponseHandler() {
                @Override
                public void onWebSocketResponse(WebSocketWrapper webSocketWrapper, String message) {
                    synchronized (mOverrides) {
                        // putAll merges rather than replaces: a key sent again takes the new
                        // value, and keys absent from the message keep their old ones.
                        mOverrides.putAll(JsApiMessage.parse(message).getData());
                    }
                }

                @Override
                public boolean needKeep() {
                    // Returning true asks the wrapper to keep this handler after a response, as
                    // later switchMock messages are expected.
                    return true;
                }

                @Override
                public void onWebSocketClose() {
                }
            });
        }
    }

    public void unInit() {
        synchronized (mOverrides) {
            mOverrides.clear();
        }
    }

    /**
     * Callers should test this first, because a missing key makes getString and getJSONObject
     * return null and getBoolean return false.
     */
    public boolean containsKey(String key) {
        synchronized (mOverrides) {
            return mOverrides.containsKey(key);
        }
    }

    public String getString(String key) {
        synchronized (mOverrides) {
            return mOverrides.getString(key);
        }
    }

    public boolean getBoolean(String key) {
        synchronized (mOverrides) {
            // getBooleanValue yields false for a missing or null key, which cannot be told apart
            // from an explicit false.
            return mOverrides.getBooleanValue(key);
        }
    }

    public JSONObject getJSONObject(String key) {
        synchronized (mOverrides) {
            return mOverrides.getJSONObject(key);
        }
    }

    public JSONArray getJSONArray(String key) {
        synchronized (mOverrides) {
            return mOverrides.getJSONArray(key);
        }
    }
}
