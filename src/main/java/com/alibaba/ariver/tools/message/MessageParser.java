package com.alibaba.ariver.tools.message;

import android.text.TextUtils;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONObject;

/**
 * The envelope every RVTools message has on the wire, both ways:
 * {"type": MessageType.getMsgType(), "appId": app id, "data": {...}}.
 */
public class MessageParser {
    public static final String KEY_TYPE = "type";
    public static final String KEY_APP_ID = "appId";
    public static final String KEY_DATA = "data";

    private MessageParser() {
    }

    /**
     * Null for text that is not a JSON object or names no known type.
     */
    public static MessageType parseMessageType(String message) {
        JSONObject envelope = parseEnvelope(message);
        return envelope == null ? null : MessageType.fromMsgType(envelope.getString(KEY_TYPE));
    }

    static JSONObject parseEnvelope(String message) {
        if (TextUtils.isEmpty(message)) {
            return null;
        }
        try {
            return JSON.parseObject(message);
        } catch (Throwable t) {
            return null;
        }
    }

    static JSONObject buildEnvelope(MessageType type, String appId, JSONObject data) {
        JSONObject envelope = new JSONObject();
        envelope.put(KEY_TYPE, type.getMsgType());
        envelope.put(KEY_APP_ID, appId == null ? "" : appId);
        envelope.put(KEY_DATA, data == null ? new JSONObject() : data);
        return envelope;
    }
}
