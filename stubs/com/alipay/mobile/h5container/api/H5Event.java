// Stand-in for the H5 container's event: one AlipayJSBridge call (action name and JSON parameters) from a page.
package com.alipay.mobile.h5container.api;

import android.app.Activity;

import com.alibaba.fastjson.JSONObject;

public class H5Event {
    /** The bridge's errors, by code (their ordinal). */
    public enum Error {
        NONE, NOT_FOUND, INVALID_PARAM, UNKNOWN_ERROR, FORBIDDEN
    }

    private final String action;
    private final JSONObject param;
    private final H5Page page;

    public H5Event(String action, JSONObject param, H5Page page) {
        this.action = action;
        this.param = param == null ? new JSONObject() : param;
        this.page = page;
    }

    public String getAction() {
        return action;
    }

    public JSONObject getParam() {
        return param;
    }

    public H5Page getH5page() {
        return page;
    }

    public Activity getActivity() {
        return page.getActivity();
    }
}
