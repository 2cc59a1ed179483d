/*
 * Wraps another H5JsCallback so that a Runnable runs once, right after the first result is
 * delivered through the wrapper. Each send method forwards to the wrapped callback held in mProxy
 * and then runs the hook, so the hook runs only after the response has gone out. When there is no
 * wrapped callback, the base class handles the send and the hook stays pending.
 */
package com.alibaba.ariver.commonability.map.app.bridge;

import com.alibaba.ariver.engine.api.bridge.extension.BridgeResponse;
import com.alibaba.fastjson.JSONObject;
import com.alipay.mobile.framework.MpaasClassInfo;

/**
 * hook JS回调
 */
@MpaasClassInfo(ExportJarName = "unknown", Level = "product", Product = ":com-alibaba-ariver-commonability")
public class H5JsCallbackHook extends H5JsCallback<H5JsCallback> {

    /**
     * A null value means there is no hook left to run; the field is cleared after its first run.
     */
    private Runnable mHookAction;

    public H5JsCallbackHook(H5JsCallback jsCallback, Runnable hookAction) {
        super(jsCallback);
        mHookAction = hookAction;
    }

    private void doHookAction() {
        if (mHookAction != null) {
            mHookAction.run();
            // 置空，保证如果多次回调，也只执行一次 hook
            mHookAction = null;
        }
    }

    @Override
    public boolean sendToWeb(String event, JSONObject data) {
        boolean result = false;
        if (mProxy != null) {
            result = mProxy.sendToWeb(event, data);
            // The hook runs even when the wrapped callback returns false.
            doHookAction();
        } else {
            // No wrapped callback means the hook is not run here.
            result = super.sendToWeb(event, data);
        }
        return result;
    }

    @Override
    public boolean sendBridgeResult(JSONObject result) {
        boolean ret = false;
        if (mProxy != null) {
            ret = mProxy.sendBridgeResult(result);
            doHookAction();
        } else {
            ret = super.sendBridgeResult(result);
        }
        return ret;
    }

    @Override
    public boolean sendSuccess() {
        boolean ret = false;
        if (mProxy != null) {
            ret = mProxy.sendSuccess();
            // A later call to any send method forwards normally but finds the hook already
            // cleared.
            doHookAction();
        } else {
            ret = super.sendSuccess();
        }
        return ret;
    }

    @Override
    public boolean sendError(int errorCode, String error) {
        boolean ret = false;
        if (mProxy != null) {
            ret = mProxy.sendError(errorCode, error);
            doHookAction();
        } else {
            ret = super.sendError(errorCode, error);
        }
        return ret;
    }

    @Override
    public boolean sendBridgeResponse(BridgeResponse bridgeResponse) {
        boolean ret = false;
        if (mProxy != null) {
            ret = mProxy.sendBridgeResponse(bridgeResponse);
            doHookAction();
        } else {
            ret = super.sendBridgeResponse(bridgeResponse);
        }
        return ret;
    }
}
