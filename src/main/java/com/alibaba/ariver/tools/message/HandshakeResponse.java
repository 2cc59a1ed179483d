package com.alibaba.ariver.tools.message;

import com.alibaba.fastjson.JSONObject;

/**
 * The server's handshake reply; its data is the handshake config.
 */
public class HandshakeResponse extends JsApiMessage {

    private HandshakeResponse(JSONObject envelope) {
        super(envelope);
    }

    public static HandshakeResponse parse(String message) {
        return new HandshakeResponse(MessageParser.parseEnvelope(message));
    }

    public JSONObject getHandshakeConfig() {
        return getData();
    }
}
