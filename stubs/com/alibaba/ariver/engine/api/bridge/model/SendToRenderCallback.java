// Stand-in for the mini-program container kernel (host, not rebuilt): receives the page's reply to an event sent to it.
package com.alibaba.ariver.engine.api.bridge.model;

import com.alibaba.fastjson.JSONObject;

public interface SendToRenderCallback {
    void onCallBack(JSONObject data);
}
