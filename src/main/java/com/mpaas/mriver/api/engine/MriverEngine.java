/*
 * Static helpers for extending the mini app engine: registering bridge extension classes with the
 * registry reached through RVExtensionService, sending events from native code to a page's render,
 * and replacing the user agent by installing an ExtEnvironmentProxy through Mriver.setProxy.
 */
package com.mpaas.mriver.api.engine;

import android.support.annotation.Nullable;

import com.alibaba.ariver.app.api.App;
import com.alibaba.ariver.app.api.Page;
import com.alibaba.ariver.engine.api.EngineUtils;
import com.alibaba.ariver.engine.api.bridge.model.SendToRenderCallback;
import com.alibaba.ariver.kernel.api.extension.bridge.BridgeExtension;
import com.alibaba.ariver.kernel.api.node.Scope;
import com.alibaba.ariver.kernel.common.RVProxy;
import com.alibaba.ariver.kernel.common.service.RVExtensionService;
import com.alibaba.fastjson.JSONObject;
import com.alipay.mobile.framework.MpaasClassInfo;
import com.mpaas.mriver.api.integration.Mriver;
import com.mpaas.mriver.base.proxy.ExtEnvironmentProxy;

@MpaasClassInfo(ExportJarName = "unknown", Level = "product", Product = ":com-mpaas-mriver-mriver")
public final class MriverEngine {
    private MriverEngine() {
    }

    public static void registerBridge(Class<? extends BridgeExtension> extension) {
        // App.class is used as the scope; the two-argument overload lets the caller pass another
        // Scope type.
        RVProxy.get(RVExtensionService.class).getExtensionManager().getExtensionRegistry().register(extension, App.class);
    }

    public static void registerBridge(Class<? extends BridgeExtension> extension, Class<? extends Scope> scope) {
        RVProxy.get(RVExtensionService.class).getExtensionManager().getExtensionRegistry().register(extension, scope);
    }

    public static void sendToRender(Page page, String event, @Nullable JSONObject data, @Nullable SendToRenderCallback callback) {
        JSONObject wrappedData = null;
        // Without a page or a render nothing is sent; the callback, if there is one, is called at
        // once with {"result":"error"}.
        if (page == null || page.getRender() == null) {
            if (callback != null) {
                JSONObject errorData = new JSONObject();
                errorData.put("result", "error");
                callback.onCallBack(errorData);
            }
            return;
        }
        // A non-null payload is nested under a data key, so {x:1} is sent as {data:{x:1}}; a null
        // payload is sent as null and is not wrapped.
        if (data != null) {
            wrappedData = new JSONObject();
            wrappedData.put("data", data);
        }
        EngineUtils.sendToRender(page.getRender(), event, wrappedData, callback);
    }

    public static void setUserAgent(final String customUa) {
        // Each call installs a new proxy whose getUserAgent returns the given string unchanged;
        // that is the only method it overrides.
        Mriver.setProxy(ExtEnvironmentProxy.class, new ExtEnvironmentProxy() {
            @Override
            public final String getUserAgent() {
                return customUa;
            }
        });
    }
}
