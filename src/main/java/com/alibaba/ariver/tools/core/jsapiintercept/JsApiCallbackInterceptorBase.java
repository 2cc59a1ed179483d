package com.alibaba.ariver.tools.core.jsapiintercept;

import com.alibaba.ariver.engine.api.bridge.model.NativeCallContext;
import com.alibaba.fastjson.JSONObject;

/**
 * Sees a JS API's answer before the page does and may replace it. One instance serves one call.
 */
public abstract class JsApiCallbackInterceptorBase {
    private InterceptFlag mFlag = InterceptFlag.NONE;

    public abstract JSONObject interceptCallback(NativeCallContext context, JSONObject result);

    protected void setFlag(InterceptFlag flag) {
        mFlag = flag;
    }

    protected String getLogTag() {
        return "RVTools_" + getClass().getSimpleName();
    }
}
