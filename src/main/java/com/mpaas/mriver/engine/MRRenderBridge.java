/*
 * Each message is built as a JSON object and posted to the main thread, where it runs as script in
 * the web view. If the render has released its web view by then, the message is logged and dropped
 * instead.
 */
package com.mpaas.mriver.engine;

import com.alibaba.ariver.app.api.Page;
import com.alibaba.ariver.engine.api.bridge.RenderBridge;
import com.alibaba.ariver.engine.api.bridge.model.SendToRenderCallback;
import com.alibaba.ariver.kernel.common.utils.ExecutorUtils;
import com.alibaba.ariver.kernel.common.utils.RVLogger;
import com.alibaba.fastjson.JSONObject;

/**
 * Carries native messages into a page's web view: events (func, param) and the answers of the
 * page's JS API calls (clientId, param), each as AlipayJSBridge._invokeJS(message).
 */
public class MRRenderBridge implements RenderBridge {
    private static final String TAG = "AriverEngine:MRRenderBridge";
    private final Page mPage;
    private final MRRender mRender;
    private final MRWebView mWebView;

    public MRRenderBridge(Page page, MRRender render, MRWebView webView) {
        mPage = page;
        mRender = render;
        mWebView = webView;
    }

    /**
     * The callback fires with null as soon as the script is queued, not when the page has handled
     * it.
     */
    @Override
    public void sendToRender(String event, JSONObject data, SendToRenderCallback callback) {
        JSONObject message = new JSONObject();
        message.put("func", event);
        message.put("param", data);
        invokeJS(message);
        if (callback != null) {
            callback.onCallBack(null);
        }
    }

    /** The answer of the page's call clientId (keep: more answers follow). */
    public void sendCallback(String clientId, JSONObject response, boolean keep) {
        JSONObject message = new JSONObject();
        message.put("clientId", clientId);
        message.put("param", response);
        message.put("keepCallback", keep);
        invokeJS(message);
    }

    private void invokeJS(JSONObject message) {
        // The window.AlipayJSBridge guard makes the script do nothing if the page has not set up
        // the bridge.
        final String script = "window.AlipayJSBridge&&AlipayJSBridge._invokeJS(" + message.toJSONString() + ")";
        ExecutorUtils.runOnMain(new Runnable() {
            @Override
            public void run() {
                // Checked on the main thread when the task runs, because the render may be
                // released between queuing and running.
                if (mRender.getWebView() == null) {
                    RVLogger.d(TAG, "render released, dropped: " + script);
                    return;
                }
                mWebView.evaluateJavascript(script, null);
            }
        });
    }
}
