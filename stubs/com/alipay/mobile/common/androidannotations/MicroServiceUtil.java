// Stand-in for the framework's service helper: services from the micro application context, RPC proxies from its RpcService.
package com.alipay.mobile.common.androidannotations;

import com.alipay.mobile.framework.LauncherApplicationAgent;
import com.alipay.mobile.framework.service.common.RpcService;

public class MicroServiceUtil {
    public static <T> T getServiceByInterface(Class<T> clazz) {
        return LauncherApplicationAgent.getInstance().getMicroApplicationContext().findServiceByInterface(clazz.getName());
    }

    public static <T> T getExtServiceByInterface(Class<T> clazz) {
        return LauncherApplicationAgent.getInstance().getMicroApplicationContext().getExtServiceByInterface(clazz.getName());
    }

    public static <T> T getRpcProxy(Class<T> clazz) {
        RpcService rpc = getServiceByInterface(RpcService.class);
        return rpc == null ? null : rpc.getRpcProxy(clazz);
    }
}
