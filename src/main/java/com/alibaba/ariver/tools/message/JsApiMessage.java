package com.alibaba.ariver.tools.message;

import com.alibaba.fastjson.JSONObject;

/**
 * A message pushed by the server (jsapiMock, jsApiExecuteDelayConfig, ...), in the envelope of
 * {@link MessageParser}.
 */
public class JsApiMessage {
    private final String mAppId;
    private final JSONObject mData;

    JsApiMessage(JSONObject envelope) {
        JSONObject data = envelope == null ? null : envelope.getJSONObject(MessageParser.KEY_DATA);
        mAppId = envelope == null ? "" : envelope.getString(MessageParser.KEY_APP_ID);
        mData = data == null ? new JSONObject() : data;
    }

    public static JsApiMessage parse(String message) {
        return new JsApiMessage(MessageParser.parseEnvelope(message));
    }

    public String getAppId() {
        return mAppId;
    }

    /**
     * Never null: a message without data gives an empty object.
     */
    public JSONObject getData() {
        return mData;
    }
}
