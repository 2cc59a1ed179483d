package com.mpaas.mriver.resource.api.config;

import com.alibaba.ariver.kernel.common.RVProxy;
import com.alibaba.ariver.kernel.common.service.RVConfigService;
import com.mpaas.mriver.resource.api.MRResourceConfigProxy;

/**
 * A resource config: from the resource config proxy where one is set, else the container's configs.
 */
public final class ResourceConfigs {
    private ResourceConfigs() {
    }

    public static String get(String key, String defaultValue) {
        MRResourceConfigProxy configProxy = RVProxy.get(MRResourceConfigProxy.class);
        if (configProxy != null) {
            return configProxy.getConfig(key, defaultValue);
        }
        RVConfigService configService = RVProxy.get(RVConfigService.class);
        return configService == null ? defaultValue : configService.getConfig(key, defaultValue);
    }
}
