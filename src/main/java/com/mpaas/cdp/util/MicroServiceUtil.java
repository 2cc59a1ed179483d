/*
 * Resolves framework services and RPC proxies for CDP code. A MicroApplicationContext is fetched
 * lazily from LauncherApplicationAgent on first use and kept in a static field; each lookup method
 * calls initContext first, so that field is set before it is read. Service lookups go by interface
 * class name, while RPC proxies come from the default factory built from the CDP API's application
 * context.
 */
package com.mpaas.cdp.util;

import com.alipay.mobile.framework.LauncherApplicationAgent;
import com.alipay.mobile.framework.MicroApplicationContext;
import com.alipay.mobile.framework.MpaasClassInfo;
import com.alipay.mobile.framework.service.CommonService;
import com.alipay.mobile.framework.service.MicroService;
import com.alipay.mobile.framework.service.ext.ExternalService;
import com.mpaas.cdp.api.MCdpApi;

/**
 * 通过 proxy 或 MicroApplicationContext 调用服务
 * Helper to call RPC or microService
 */
@MpaasClassInfo(ExportJarName = "unknown", Level = "product", Product = ":com-mpaas-cdp-cdp")
public final class MicroServiceUtil {

    /**
     * Shared by all lookups; it is assigned only while still null, so it is set once and kept.
     */
    private static MicroApplicationContext microApplicationContext;

    private static final void initContext() {
        if (microApplicationContext == null) {
            microApplicationContext = LauncherApplicationAgent.getInstance()
                    .getMicroApplicationContext();
        }
    }

    public static final <T> T getRpcProxy(Class<T> clazz) {
        initContext();
        return RPC.getDefaultRpcFactory(MCdpApi.API.api().getApplicationContext()).getRpcProxy(
                clazz);
    }

    public static final <T> T getBgRpcProxy(Class<T> clazz) {
        initContext();
        return RPC.getDefaultRpcFactory(MCdpApi.API.api().getApplicationContext()).getRpcProxy(
                clazz);
    }

    public static final <T extends MicroService> T getMicroService(Class<T> clazz) {
        initContext();
        // CommonService types go through findServiceByInterface and need a cast; ExternalService
        // types go through getExtServiceByInterface; any other MicroService type yields null.
        if (CommonService.class.isAssignableFrom(clazz)) {
            return (T) microApplicationContext.findServiceByInterface(clazz.getName());
        } else if (ExternalService.class.isAssignableFrom(clazz)) {
            return microApplicationContext.getExtServiceByInterface(clazz.getName());
        }
        return null;
    }

    public static final <T extends ExternalService> T getExtServiceByInterface(Class<T> clazz) {
        initContext();
        return microApplicationContext.getExtServiceByInterface(clazz.getName());
    }

    /**
     * Takes the same name that the Class overload derives with getName(), for callers that have
     * only the name.
     */
    public static <T extends ExternalService> T getExtServiceByInterface(String className) {
        initContext();
        return microApplicationContext.getExtServiceByInterface(className);
    }

}
