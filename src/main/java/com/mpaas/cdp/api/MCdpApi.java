/*
 * Holds the provider that the rest of the code reaches through MCdpApi.API.api(). setApi can
 * replace it before or after the first call.
 */
package com.mpaas.cdp.api;

import com.alipay.mobile.framework.MpaasClassInfo;
import com.mpaas.cdp.iml.DefaultIMCdpApiProvider;

/**
 * spi 入口：持有当前的 IMCdpApiProvider，默认为 DefaultIMCdpApiProvider，可替换
 */
@MpaasClassInfo(ExportJarName = "unknown", Level = "product", Product = ":com-mpaas-cdp-cdp")
public enum MCdpApi {
    API;

    /**
     * Volatile so that the unlocked first check in api() sees a provider published by another
     * thread or by setApi.
     */
    private volatile IMCdpApiProvider provider;

    public IMCdpApiProvider api() {
        if (provider == null) {
            synchronized (this) {
                if (provider == null) {
                    provider = new DefaultIMCdpApiProvider();
                }
            }
        }
        return provider;
    }

    public void setApi(IMCdpApiProvider apiProvider) {
        provider = apiProvider;
    }
}
