/*
 * Resolves each config key by asking four sources in turn and stopping at the first non-null
 * value, with typed getters layered on that one lookup. Only the process cache belongs to the
 * instance; the two override maps are static, and the remote source is looked up on each call.
 */
package com.mpaas.mriver.integration.config;

import com.alibaba.ariver.kernel.common.service.RVConfigService;
import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONArray;
import com.alibaba.fastjson.JSONObject;
import com.alipay.mobile.base.config.ConfigService;
import com.alipay.mobile.framework.LauncherApplicationAgent;

import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;

/**
 * The container's configs, from the first source that has the key: the overrides of the
 * container's API (ConfigOverrides), the host app's (Mriver.setConfig), this process's cache, then
 * the framework's remote config.
 */
public class MRConfigService implements RVConfigService {
    /**
     * Filled only by putConfigCache and emptied by clearProcessCache. A null value removes the
     * key, since a ConcurrentHashMap cannot hold null.
     */
    private final Map<String, String> mProcessCache = new ConcurrentHashMap<>();

    @Override
    public void clearProcessCache() {
        mProcessCache.clear();
    }

    @Override
    public void putConfigCache(String key, String value) {
        if (value == null) {
            mProcessCache.remove(key);
        } else {
            mProcessCache.put(key, value);
        }
    }

    @Override
    public String getConfigWithProcessCache(String key, String defaultValue) {
        return getConfig(key, defaultValue);
    }

    /**
     * For example, if ConfigOverrides has no entry but Mriver.setConfig set the key to "a", the
     * result is "a" even when the cache holds "b". defaultValue comes back only when all four
     * sources give null.
     */
    @Override
    public String getConfig(String key, String defaultValue) {
        String value = ConfigOverrides.getConfig(key);
        if (value == null) {
            value = ConfigManager.get(key);
        }
        if (value == null) {
            value = mProcessCache.get(key);
        }
        if (value == null) {
            value = remoteConfig(key);
        }
        return value != null ? value : defaultValue;
    }

    @Override
    public String getConfig(String key, String defaultValue, OnConfigChangeListener onConfigChangeListener) {
        return getConfig(key, defaultValue);
    }

    @Override
    public boolean getConfigBoolean(String key, boolean defaultValue) {
        String value = getConfig(key, null);
        // Any case of "true" or "yes" counts as true, and every other present value as false, so
        // "1" gives false; only an absent key yields defaultValue.
        return value != null ? "true".equalsIgnoreCase(value) || "yes".equalsIgnoreCase(value) : defaultValue;
    }

    @Override
    public JSONObject getConfigJSONObject(String key) {
        String value = getConfig(key, null);
        try {
            // Text that is not valid JSON gives null, the same as a missing key.
            return value != null ? JSON.parseObject(value) : null;
        } catch (RuntimeException e) {
            return null;
        }
    }

    @Override
    public JSONArray getConfigJSONArray(String key) {
        String value = getConfig(key, null);
        try {
            return value != null ? JSON.parseArray(value) : null;
        } catch (RuntimeException e) {
            return null;
        }
    }

    private static String remoteConfig(String key) {
        // Before the framework has its application context there is no remote config, so the null
        // falls through to defaultValue.
        if (LauncherApplicationAgent.getInstance().getMicroApplicationContext() == null) {
            return null;
        }
        ConfigService configService = LauncherApplicationAgent.getInstance().getMicroApplicationContext()
                .findServiceByInterface(ConfigService.class.getName());
        return configService == null ? null : configService.getConfig(key);
    }
}
