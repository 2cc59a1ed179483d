/*
 * Maps a script call's method name to a handler, handing over its param, the pending call's
 * context and the callback for replying.
 */
package com.alipay.mobile.scan.arplatform.js.interfaces;

import com.alipay.android.phone.alice.ICallBackToJS;
import com.alipay.android.phone.alice.JsContext;
import com.alipay.mobile.framework.MpaasClassInfo;

@MpaasClassInfo(ExportJarName="unknown", Level="product", Product=":android-phone-wallet-arplatform")
public interface IJSFunctionRouter {

	void route(String method, String param, JsContext retContext, ICallBackToJS callback);

}
