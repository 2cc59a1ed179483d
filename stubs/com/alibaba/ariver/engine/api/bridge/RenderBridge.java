// Stand-in for the mini-program container kernel (host, not rebuilt): the channel that carries events to a page.
package com.alibaba.ariver.engine.api.bridge;

import com.alibaba.ariver.engine.api.bridge.model.SendToRenderCallback;
import com.alibaba.fastjson.JSONObject;

public interface RenderBridge {
    void sendToRender(String event, JSONObject data, SendToRenderCallback callback);
}
