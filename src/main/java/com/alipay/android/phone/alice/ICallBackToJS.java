/*
 * Declares a single callback that hands a result string, a source string and the sending JsContext
 * to its implementer.
 */
package com.alipay.android.phone.alice;

import com.alipay.mobile.framework.MpaasClassInfo;

@MpaasClassInfo(ExportJarName = "unknown", Level = "base-component", Product = ":android-phone-wallet-ant3d")
public interface ICallBackToJS {
    void onResult(String result, String source, JsContext sender);
}
