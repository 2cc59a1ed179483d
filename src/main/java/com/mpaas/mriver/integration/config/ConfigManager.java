/*
 * Holds host configs in one process-wide concurrent map, so set and get may run from any thread
 * without locking.
 */
package com.mpaas.mriver.integration.config;

import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;

/**
 * The configs a host app sets through Mriver.setConfig; MRConfigService reads them.
 */
public final class ConfigManager {
    private static final Map<String, String> CONFIGS = new ConcurrentHashMap<>();

    private ConfigManager() {
    }

    /**
     * A null value removes the key, so the map never holds null.
     */
    public static void set(String key, String value) {
        if (value == null) {
            CONFIGS.remove(key);
        } else {
            CONFIGS.put(key, value);
        }
    }

    public static String get(String key) {
        return CONFIGS.get(key);
    }
}
