// Stand-in for the mini-program container kernel (host, not rebuilt): the answer channel of one JS API call.
package com.alibaba.ariver.engine.api.bridge.extension;

import com.alibaba.fastjson.JSONObject;

public interface BridgeCallback {
    void sendJSONResponse(JSONObject result);

    void sendJSONResponse(JSONObject result, boolean keepCallback);

    void sendBridgeResponse(BridgeResponse response);
}
