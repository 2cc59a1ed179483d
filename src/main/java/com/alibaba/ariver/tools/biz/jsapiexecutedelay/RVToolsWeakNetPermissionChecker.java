/*
 * Decides whether a JS API call may be subject to weak-network mocking, and supplies a default
 * rule as a constant on the interface.
 */
package com.alibaba.ariver.tools.biz.jsapiexecutedelay;

import android.text.TextUtils;

import com.alibaba.ariver.engine.api.bridge.model.NativeCallContext;
import com.alibaba.fastjson.JSONObject;
import com.alipay.mobile.framework.MpaasClassInfo;

/**
 *@description 弱网Mock请求的权限
 */
@MpaasClassInfo(ExportJarName = "unknown", Level = "product", Product = ":com-alibaba-ariver-ariver")
public interface RVToolsWeakNetPermissionChecker {
    /**
     * Returns false when the call has no name or no params. Otherwise it returns true only for the
     * five network APIs, ignoring case, so "HTTPREQUEST" with params passes and "getLocation" does
     * not.
     */
    RVToolsWeakNetPermissionChecker DEFAULT_CHECKER = new RVToolsWeakNetPermissionChecker() {
        @Override
        public boolean hasWeakNetPermission(NativeCallContext context) {
            String jsApiName = context.getName();
            JSONObject callParam = context.getParams();
            if (TextUtils.isEmpty(jsApiName) || callParam == null) {
                return false;
            }

            boolean httpRequestJsApi = "httpRequest".equalsIgnoreCase(jsApiName) || "request".equalsIgnoreCase(jsApiName);
            boolean sendMtopJsApi = "sendMtop".equalsIgnoreCase(jsApiName) || "mtop".equalsIgnoreCase(jsApiName);
            boolean rpcJsApi = "rpc".equalsIgnoreCase(jsApiName);

            return httpRequestJsApi || sendMtopJsApi || rpcJsApi;
        }
    };
    boolean hasWeakNetPermission(NativeCallContext context);
}
