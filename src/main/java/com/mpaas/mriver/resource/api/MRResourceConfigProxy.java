package com.mpaas.mriver.resource.api;

import com.alibaba.ariver.kernel.common.Proxiable;

/**
 * The resource configs (ResourceConfigs reads them through this when one is set).
 */
public interface MRResourceConfigProxy extends Proxiable {
    void init();

    String getConfig(String key, String defValue);

    void putConfig(String key, String value);
}
