/*
 * Static facade over the container's AppManager, which is fetched from RVProxy on every call,
 * exposing the stack of running apps and lookup of one app by its id.
 */
package com.mpaas.mriver.api.app;

import com.alibaba.ariver.app.api.App;
import com.alibaba.ariver.app.api.AppManager;
import com.alibaba.ariver.kernel.common.RVProxy;
import com.alipay.mobile.framework.MpaasClassInfo;

import java.util.Stack;

@MpaasClassInfo(ExportJarName = "unknown", Level = "product", Product = ":com-mpaas-mriver-mriver")
public final class MriverApp {
    private MriverApp() {
    }

    public static Stack getAppStack() {
        return RVProxy.get(AppManager.class).getAppStack();
    }

    public static App findAppByAppId(String appId) {
        // Any exception from the proxy or the lookup is swallowed and returned as null, so callers
        // cannot tell an unknown id from a failure.
        try {
            return RVProxy.get(AppManager.class).findAppByAppId(appId);
        } catch (Exception e) {
            return null;
        }
    }
}
