package com.alibaba.ariver.commonability.map.app.bridge;

import com.alibaba.ariver.engine.api.bridge.extension.BridgeResponse;
import com.alibaba.ariver.kernel.common.utils.RVLogger;
import com.alibaba.fastjson.JSONObject;
import com.alipay.mobile.framework.MpaasClassInfo;

/**
 * How the map answers the page: events (sendToWeb) and the answers of a call. Subclasses hand
 * them to what they wrap (mProxy); with nothing to hand them to, a send is dropped and gives false.
 */
@MpaasClassInfo(ExportJarName = "unknown", Level = "product", Product = ":com-alibaba-ariver-commonability")
public class H5JsCallback<T> {
    private static final String TAG = "H5JsCallback";

    protected T mProxy;

    public H5JsCallback() {
    }

    public H5JsCallback(T proxy) {
        mProxy = proxy;
    }

    public boolean sendToWeb(String event, JSONObject data) {
        RVLogger.w(TAG, "sendToWeb dropped: " + event);
        return false;
    }

    public boolean sendBridgeResult(JSONObject result) {
        RVLogger.w(TAG, "sendBridgeResult dropped");
        return false;
    }

    public boolean sendSuccess() {
        JSONObject result = new JSONObject();
        result.put("success", true);
        return sendBridgeResult(result);
    }

    public boolean sendError(int errorCode, String error) {
        JSONObject result = new JSONObject();
        result.put("error", errorCode);
        result.put("errorMessage", error);
        return sendBridgeResult(result);
    }

    public boolean sendBridgeResponse(BridgeResponse response) {
        RVLogger.w(TAG, "sendBridgeResponse dropped");
        return false;
    }
}
