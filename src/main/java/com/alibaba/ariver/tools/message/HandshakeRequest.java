/*
 * Builds the handshake's JSON text from the app id given at construction and the device id,
 * wrapped in the common message envelope.
 */
package com.alibaba.ariver.tools.message;

import com.alibaba.ariver.kernel.common.RVProxy;
import com.alibaba.ariver.tools.utils.RVToolsDeviceIdProvider;
import com.alibaba.fastjson.JSONObject;

/**
 * The first message the client sends once the socket is open.
 */
public class HandshakeRequest {
    private final String mAppId;

    public HandshakeRequest(String appId) {
        mAppId = appId;
    }

    public String toJsonString() {
        JSONObject data = new JSONObject();
        RVToolsDeviceIdProvider deviceIdProvider = RVProxy.get(RVToolsDeviceIdProvider.class);
        // Without a device-id provider the key is still sent, with an empty value.
        data.put("deviceId", deviceIdProvider == null ? "" : deviceIdProvider.getDeviceId());
        return MessageParser.buildEnvelope(MessageType.HANDSHAKE, mAppId, data).toJSONString();
    }
}
