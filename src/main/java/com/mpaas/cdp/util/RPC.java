/*
 * Looks up the framework's RpcService through the launcher's micro application context, keyed by
 * the interface's class name.
 */
package com.mpaas.cdp.util;

import android.content.Context;

import com.alipay.mobile.framework.LauncherApplicationAgent;
import com.alipay.mobile.framework.MpaasClassInfo;
import com.alipay.mobile.framework.service.common.RpcService;

/**
 * RPC 工厂：框架的 RpcService
 */
@MpaasClassInfo(ExportJarName = "unknown", Level = "product", Product = ":com-mpaas-cdp-cdp")
public final class RPC {

    /**
     * Each call repeats the lookup; nothing is cached here.
     */
    public static RpcService getDefaultRpcFactory(Context context) {
        return LauncherApplicationAgent.getInstance().getMicroApplicationContext()
                .findServiceByInterface(RpcService.class.getName());
    }
}
