// Stand-in for the xmedia cloud config's update listener.
package com.alipay.xmedia.common.basicmodule.configloader.config;

public interface APMConfigUpdate<T> {
    void onUpdate(T config);
}
