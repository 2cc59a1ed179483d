// Stand-in for the mini-program container kernel (host, not rebuilt): receives the answers of a JS API call.
package com.alibaba.ariver.engine.api.bridge.model;

import com.alibaba.fastjson.JSONObject;

public interface SendToNativeCallback {
    void onCallback(JSONObject response, boolean isFinalCallback);
}
