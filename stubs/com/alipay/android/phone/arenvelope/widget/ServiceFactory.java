// Stand-in for the AR envelope module's service factory: RPC proxies from the framework's RpcService.
package com.alipay.android.phone.arenvelope.widget;

import com.alipay.mobile.common.androidannotations.MicroServiceUtil;

public class ServiceFactory {
    public static <T> T getRpcProxy(Class<T> clazz) {
        return MicroServiceUtil.getRpcProxy(clazz);
    }
}
