// Stand-in for the mini-program container kernel (host, not rebuilt): the native side of the JS bridge: a page's calls go to its JS APIs, answers go back to the page.
package com.alibaba.ariver.engine.api.bridge;

import com.alibaba.ariver.app.api.Page;
import com.alibaba.ariver.engine.api.bridge.model.NativeCallContext;
import com.alibaba.ariver.engine.api.bridge.model.SendToNativeCallback;
import com.alibaba.ariver.engine.common.bridge.DefaultApiContext;
import com.alibaba.fastjson.JSONObject;

public class NativeBridge {
    /** Calls the JS API of this name on the page, as the page's JS did. */
    public void sendToNative(Page page, String api, JSONObject params, SendToNativeCallback callback) {
        NativeCallContext context = new NativeCallContext.Builder()
                .name(api)
                .params(params == null ? new JSONObject() : params)
                .node(page)
                .build();
        new DefaultApiContext(page, null).callBridgeApi(context, callback, false);
    }
}
