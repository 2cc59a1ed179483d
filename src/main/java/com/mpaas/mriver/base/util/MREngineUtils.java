/*
 * Wraps the engine's sendToRender with a null check, so for a page without a render nothing is
 * sent and the callback is never invoked.
 */
package com.mpaas.mriver.base.util;

import com.alibaba.ariver.engine.api.EngineUtils;
import com.alibaba.ariver.engine.api.Render;
import com.alibaba.ariver.engine.api.bridge.model.SendToRenderCallback;
import com.alibaba.fastjson.JSONObject;

/**
 * Sends an event to a page's render (nothing without a render).
 */
public final class MREngineUtils {
    private MREngineUtils() {
    }

    public static void sendToRender(Render render, String event, JSONObject data, SendToRenderCallback callback) {
        if (render != null) {
            EngineUtils.sendToRender(render, event, data, callback);
        }
    }
}
