// Stand-in for the H5 container's bridge call context: answers one AlipayJSBridge call.
package com.alipay.mobile.h5container.api;

import android.app.Activity;

import com.alibaba.fastjson.JSONObject;

public interface H5BridgeContext {
    boolean sendBridgeResult(JSONObject result);

    Activity getActivity();

    /** Answers the call with the error's code and message. */
    default boolean sendError(H5Event event, H5Event.Error error) {
        JSONObject result = new JSONObject();
        result.put("error", error.code);
        result.put("errorMessage", error.message);
        return sendBridgeResult(result);
    }
}
