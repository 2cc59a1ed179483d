package com.alibaba.ariver.tools.biz;

import com.alibaba.ariver.engine.api.bridge.model.NativeCallContext;

public class JsApiCallUtils {
    private JsApiCallUtils() {
    }

    public static String getJsApiName(NativeCallContext context) {
        return context.getName();
    }

    /**
     * httpRequest and request carry a "url" param that network mocks are matched on.
     */
    public static boolean isNetworkRequest(NativeCallContext context) {
        String name = context.getName();
        return ("httpRequest".equals(name) || "request".equals(name))
                && context.getParams() != null && context.getParams().getString("url") != null;
    }
}
