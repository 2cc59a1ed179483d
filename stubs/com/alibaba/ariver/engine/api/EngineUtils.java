// Stand-in for the mini-program container kernel (host, not rebuilt): engine helpers: sends an event to a page's render.
package com.alibaba.ariver.engine.api;

import com.alibaba.ariver.engine.api.bridge.RenderBridge;
import com.alibaba.ariver.engine.api.bridge.model.SendToRenderCallback;
import com.alibaba.ariver.kernel.common.utils.RVLogger;
import com.alibaba.fastjson.JSONObject;

public class EngineUtils {
    public static void sendToRender(Render render, String event, JSONObject data, SendToRenderCallback callback) {
        RenderBridge bridge = render == null ? null : render.getRenderBridge();
        if (bridge == null) {
            RVLogger.w("EngineUtils", "no render for event " + event);
            return;
        }
        bridge.sendToRender(event, data, callback);
    }
}
