/*
 * Handles one page's browser callbacks: titles and console output are only logged, and progress is
 * ignored. A bridge prompt is answered at once with an empty string, its JSON is parsed, and the
 * call goes to the native bridge. Each answer comes back through the render bridge, keyed by the
 * call's clientId. After onRelease, bridge prompts are no longer handled.
 */
package com.mpaas.mriver.engine;

import android.webkit.ConsoleMessage;
import android.webkit.JsPromptResult;

import com.alibaba.ariver.app.api.Page;
import com.alibaba.ariver.engine.api.bridge.NativeBridge;
import com.alibaba.ariver.engine.api.bridge.RenderBridge;
import com.alibaba.ariver.engine.api.bridge.model.SendToNativeCallback;
import com.alibaba.ariver.kernel.common.utils.RVLogger;
import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONObject;
import com.mpaas.mriver.nebula.api.webview.APWebChromeClient;
import com.mpaas.mriver.nebula.api.webview.APWebView;

/**
 * The page's browser events: a prompt("AlipayJSBridge", {func, param, clientId}) is a JS API call
 * of the page, sent to the native bridge; its answers go back through the render bridge.
 */
public class MRWebChromeClient implements APWebChromeClient {
    private static final String TAG = "AriverEngine:MRWebChromeClient";
    private Page mPage;
    private NativeBridge mNativeBridge;
    private RenderBridge mRenderBridge;

    public MRWebChromeClient(Page page, NativeBridge nativeBridge, RenderBridge renderBridge) {
        mPage = page;
        mNativeBridge = nativeBridge;
        mRenderBridge = renderBridge;
    }

    @Override
    public void onProgressChanged(APWebView view, int newProgress) {
    }

    @Override
    public void onReceivedTitle(APWebView view, String title) {
        RVLogger.d(TAG, "title: " + title);
    }

    @Override
    public boolean onConsoleMessage(ConsoleMessage consoleMessage) {
        RVLogger.d(TAG, "console: " + consoleMessage.message());
        // Returning true marks the console message as handled, so the web view does not log it as
        // well.
        return true;
    }

    @Override
    public boolean onJsPrompt(APWebView view, String url, String message, String defaultValue, JsPromptResult result) {
        // A prompt with another message, or one arriving after release, returns false so the web
        // view treats it as an ordinary prompt.
        if (!"AlipayJSBridge".equals(message) || mPage == null) {
            return false;
        }
        // Confirmed before parsing so the blocked JS prompt returns right away, even when the
        // message is malformed.
        result.confirm("");
        JSONObject call;
        try {
            call = JSON.parseObject(defaultValue);
        } catch (RuntimeException e) {
            RVLogger.e(TAG, "bad bridge message: " + defaultValue, e);
            // A malformed call is logged and consumed, and the page gets no answer for it.
            return true;
        }
        if (call == null) {
            RVLogger.e(TAG, "bad bridge message: " + defaultValue);
            return true;
        }
        final String clientId = call.getString("clientId");
        mNativeBridge.sendToNative(mPage, call.getString("func"), call.getJSONObject("param"), new SendToNativeCallback() {
            @Override
            public void onCallback(JSONObject response, boolean isFinalCallback) {
                // An isFinalCallback of false becomes keep true, so the page keeps waiting for
                // more answers; answers go nowhere when the render bridge is not an
                // MRRenderBridge.
                if (mRenderBridge instanceof MRRenderBridge) {
                    ((MRRenderBridge) mRenderBridge).sendCallback(clientId, response, !isFinalCallback);
                }
            }
        });
        return true;
    }

    public void onRelease() {
        mPage = null;
        mNativeBridge = null;
        mRenderBridge = null;
    }
}
