// Stand-in for the H5 container's bridge call context: answers one AlipayJSBridge call.
package com.alipay.mobile.h5container.api;

import android.app.Activity;

import com.alibaba.fastjson.JSONObject;

public interface H5BridgeContext {
    boolean sendBridgeResult(JSONObject result);

    Activity getActivity();

    /** Answers the call and keeps it open for more answers (the stand-in's calls stay open). */
    default boolean sendBridgeResultWithCallbackKept(JSONObject result) {
        return sendBridgeResult(result);
    }

    /** Answers the call with success. */
    default boolean sendSuccess() {
        JSONObject result = new JSONObject();
        result.put("success", true);
        return sendBridgeResult(result);
    }

    /** Answers the call with an error code and message. */
    default boolean sendError(int error, String errorMessage) {
        JSONObject result = new JSONObject();
        result.put("error", error);
        result.put("errorMessage", errorMessage);
        return sendBridgeResult(result);
    }

    /** Answers the call with an error: {error: code, errorMessage}. */
    default boolean sendError(H5Event event, H5Event.Error error) {
        JSONObject result = new JSONObject();
        result.put("error", error.ordinal());
        result.put("errorMessage", error.name().toLowerCase());
        return sendBridgeResult(result);
    }
}
