/*
 * Replaces a JS API's callback result with a mocked result whenever JsApiMockManager reports a
 * mock for the call.
 */
package com.alibaba.ariver.tools.biz.jsapimock;

import android.support.annotation.Keep;

import com.alibaba.ariver.engine.api.bridge.model.NativeCallContext;
import com.alibaba.ariver.kernel.common.utils.RVLogger;
import com.alibaba.ariver.tools.core.jsapiintercept.InterceptFlag;
import com.alibaba.ariver.tools.core.jsapiintercept.JsApiCallbackInterceptorBase;
import com.alibaba.fastjson.JSONObject;
import com.alipay.mobile.framework.MpaasClassInfo;

@Keep
@MpaasClassInfo(ExportJarName = "unknown", Level = "product", Product = ":com-alibaba-ariver-ariver")
public class JsApiMockInterceptor extends JsApiCallbackInterceptorBase {
    @Override
    public JSONObject interceptCallback(NativeCallContext context, JSONObject result) {
        JsApiMockResult jsApiMockResult = JsApiMockManager.getInstance().needMockJsApiResult(context);
        // When a mock applies, the flag marks the callback as handled by mocking and the real
        // result is dropped. When no mock applies, the original result is returned unchanged.
        if (jsApiMockResult.isMocked) {
            setFlag(InterceptFlag.HANDLE_BY_JSAPI_MOCK);
            RVLogger.d(getLogTag(), "need mock for jsapi: " + context.getName() + ", mock result= " + jsApiMockResult.mockResult);
            result = jsApiMockResult.mockResult;
        }
        return result;
    }
}
