package com.mpaas.mriver.jsapi.request.interceptor;

import com.alibaba.ariver.app.api.App;
import com.alibaba.ariver.engine.api.bridge.extension.BridgeCallback;
import com.alibaba.ariver.kernel.api.extension.Extension;
import com.alibaba.fastjson.JSONObject;

/**
 * Asked before a mini-program's request goes out: an extension that answers true has taken the
 * request (and answers it through the callback itself).
 */
public interface TinyAppRequestPoint extends Extension {
    boolean shouldInterceptRequest(App app, JSONObject param, BridgeCallback bridgeCallback);
}
