package com.alibaba.ariver.tools.biz.jsapimock;

import com.alibaba.fastjson.JSONObject;

/**
 * Whether a JS API call is mocked, and the answer it gets instead.
 */
public class JsApiMockResult {
    private static final JsApiMockResult EMPTY = new JsApiMockResult(false, null);

    public final boolean isMocked;
    public final JSONObject mockResult;

    private JsApiMockResult(boolean mocked, JSONObject result) {
        isMocked = mocked;
        mockResult = result;
    }

    public static JsApiMockResult of(JSONObject mockResult) {
        return new JsApiMockResult(true, mockResult);
    }

    public static JsApiMockResult empty() {
        return EMPTY;
    }
}
