// Stand-in for the xmedia cloud config loader (no config server): a key's value is its registered default,
// else a new instance of the class (its field defaults), else the default given.
package com.alipay.xmedia.common.basicmodule.configloader.loader;

import com.alipay.xmedia.common.basicmodule.configloader.loader.been.ConfigRegisterParams;

import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;

public class ConfigLoader {
    private static final ConfigLoader INS = new ConfigLoader();
    private final Map<String, Object> defaults = new ConcurrentHashMap<>();

    public static ConfigLoader getIns() {
        return INS;
    }

    public void registerConfig(ConfigRegisterParams<?> params) {
        if (params.key != null && params.defaultValue != null) {
            defaults.put(params.key, params.defaultValue);
        }
    }

    public <T> T getConfig(String key, Class<T> clazz) {
        return getConfig(key, clazz, null);
    }

    public <T> T getConfig(String key, Class<T> clazz, T defaultValue) {
        Object value = defaults.get(key);
        if (clazz.isInstance(value)) {
            return clazz.cast(value);
        }
        if (defaultValue != null) {
            return defaultValue;
        }
        try {
            return clazz.newInstance();
        } catch (ReflectiveOperationException e) {
            return null;
        }
    }
}
