/*
 * Wraps a bridge callback so that each response is first forwarded unchanged to the wrapped
 * callback and then reported as a monitoring event. The event carries the app id, scene and
 * request parameters captured at construction, plus the response JSON. Forwarding comes before
 * reporting, so the caller gets its result before the event is built.
 */
package com.alibaba.ariver.commonability.bluetooth.workflow;

import android.text.TextUtils;

import com.alibaba.ariver.commonability.core.util.Monitor;
import com.alibaba.ariver.engine.api.bridge.extension.BridgeCallback;
import com.alibaba.ariver.engine.api.bridge.extension.BridgeResponse;
import com.alibaba.fastjson.JSONObject;
import com.alipay.mobile.framework.MpaasClassInfo;

@MpaasClassInfo(ExportJarName = "unknown",
        Level = "product", Product = ":com-alibaba-ariver-commonability")
public class CallbackProxy implements BridgeCallback {

    /**
     * Must be non-null, because every send method calls it without a check.
     */
    private BridgeCallback mCallback;
    private JSONObject mParam;
    private String mScene;
    private String mAppId;

    /**
     * Constructs a {@link CallbackProxy} object.
     */
    CallbackProxy(BridgeCallback callback, JSONObject param, String scene, String appId) {
        this.mCallback = callback;
        this.mParam = param;
        this.mScene = scene;
        this.mAppId = appId;
    }

    @Override
    public void sendJSONResponse(JSONObject result, boolean keepCallback) {
        // keepCallback passes straight through, so a callback kept open for several responses
        // reports one event per response.
        mCallback.sendJSONResponse(result, keepCallback);
        analyse(result);
    }

    @Override
    public void sendJSONResponse(JSONObject result) {
        mCallback.sendJSONResponse(result);
        analyse(result);
    }

    @Override
    public void sendBridgeResponse(BridgeResponse response) {
        mCallback.sendBridgeResponse(response);
        // If the response holds no JSON, analyse simply leaves out response_param.
        analyse(response.get());
    }

    /**
     * 打点
     */
    private void analyse(JSONObject result) {
        Monitor.EventBuilder event = Monitor.newEvent("1010451");
        if (!TextUtils.isEmpty(mAppId)) {
            event.addAppId(mAppId);
        }
        if (!TextUtils.isEmpty(mScene)) {
            event.addParam("scene", mScene);
        }
        if (mParam != null) {
            event.addParam("request_param", mParam.toJSONString());
        }
        if (result != null) {
            event.addParam("response_param", result.toJSONString());
        }
        event.report();
    }
}
