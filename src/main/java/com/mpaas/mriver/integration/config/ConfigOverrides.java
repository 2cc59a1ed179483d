package com.mpaas.mriver.integration.config;

import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;

/**
 * Configs the container's own API fixes (e.g. MriverResource's package verification); they come
 * before every other source of MRConfigService.
 */
public final class ConfigOverrides {
    private static final Map<String, String> CONFIGS = new ConcurrentHashMap<>();

    private ConfigOverrides() {
    }

    public static void setConfig(String key, String value) {
        if (value == null) {
            CONFIGS.remove(key);
        } else {
            CONFIGS.put(key, value);
        }
    }

    public static String getConfig(String key) {
        return CONFIGS.get(key);
    }
}
