/*
 * Adapts the map JS callback to an engine BridgeCallback. JSON results, success, errors and
 * ready-made bridge responses are each turned into a BridgeCallback call. When a BridgeCallback is
 * present, each of these methods reports true, because the calls made on it return nothing to
 * check; otherwise the base class handles them. sendToWeb is not overridden.
 */
package com.alibaba.ariver.commonability.map.app.bridge;

import com.alibaba.ariver.engine.api.bridge.extension.BridgeCallback;
import com.alibaba.ariver.engine.api.bridge.extension.BridgeResponse;
import com.alibaba.fastjson.JSONObject;
import com.alipay.mobile.framework.MpaasClassInfo;

/**
 * RV上下文JS回调
 */
@MpaasClassInfo(ExportJarName = "unknown", Level = "product", Product = ":com-alibaba-ariver-commonability")
public class RVContextCallback extends H5JsCallback<BridgeCallback> {

    public RVContextCallback() {
    }

    public RVContextCallback(BridgeCallback bridgeCallback) {
        super(bridgeCallback);
    }

    @Override
    public boolean sendBridgeResult(JSONObject result) {
        boolean ret = false;
        if (mProxy != null) {
            mProxy.sendJSONResponse(result);
            // True only means the result was handed to the BridgeCallback.
            ret = true;
        } else {
            ret = super.sendBridgeResult(result);
        }
        return ret;
    }

    @Override
    public boolean sendSuccess() {
        boolean ret = false;
        if (mProxy != null) {
            // Success carries no payload, only the shared BridgeResponse.SUCCESS.
            mProxy.sendBridgeResponse(BridgeResponse.SUCCESS);
            ret = true;
        } else {
            ret = super.sendSuccess();
        }
        return ret;
    }

    @Override
    public boolean sendError(int errorCode, String error) {
        boolean ret = false;
        if (mProxy != null) {
            // The code and message are wrapped in an error response, so sendError(3, "unknown")
            // from the map APIs becomes BridgeResponse.newError(3, "unknown").
            mProxy.sendBridgeResponse(BridgeResponse.newError(errorCode, error));
            ret = true;
        } else {
            ret = super.sendError(errorCode, error);
        }
        return ret;
    }

    @Override
    public boolean sendBridgeResponse(BridgeResponse bridgeResponse) {
        boolean ret = false;
        if (mProxy != null) {
            mProxy.sendBridgeResponse(bridgeResponse);
            ret = true;
        } else {
            ret = super.sendBridgeResponse(bridgeResponse);
        }
        return ret;
    }
}
