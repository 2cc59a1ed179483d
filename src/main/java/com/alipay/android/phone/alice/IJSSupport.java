package com.alipay.android.phone.alice;

import com.alipay.mobile.framework.MpaasClassInfo;

/**
 * Handles the scene script's JS bridge calls; the answer goes to the ICallBackToJS with the call's context.
 */
@MpaasClassInfo(ExportJarName = "unknown", Level = "base-component", Product = ":android-phone-wallet-ant3d")
public interface IJSSupport {
    void callFromJS(String method, String params, JsContext context, ICallBackToJS callBack);
}
