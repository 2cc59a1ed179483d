// Stand-in for the mini-program container kernel (host, not rebuilt): the config service, its values held in a map (putConfigCache sets one).
package com.alibaba.ariver.kernel.common.service;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONArray;
import com.alibaba.fastjson.JSONObject;

import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;

public class MapConfigService implements RVConfigService {
    private final Map<String, String> mConfigs = new ConcurrentHashMap<>();

    @Override
    public void clearProcessCache() {
        mConfigs.clear();
    }

    @Override
    public void putConfigCache(String key, String value) {
        if (value == null) {
            mConfigs.remove(key);
        } else {
            mConfigs.put(key, value);
        }
    }

    @Override
    public String getConfigWithProcessCache(String key, String defaultValue) {
        return getConfig(key, defaultValue);
    }

    @Override
    public String getConfig(String key, String defaultValue) {
        String value = mConfigs.get(key);
        return value != null ? value : defaultValue;
    }

    @Override
    public String getConfig(String key, String defaultValue, OnConfigChangeListener onConfigChangeListener) {
        // The listener argument is ignored in this stub, so a later putConfigCache never calls its
        // onChange, unlike the kernel's config service, which calls the listener when the value
        // changes.
        return getConfig(key, defaultValue);
    }

    @Override
    public boolean getConfigBoolean(String key, boolean defaultValue) {
        String value = mConfigs.get(key);
        return value != null ? "true".equalsIgnoreCase(value) : defaultValue;
    }

    @Override
    public JSONObject getConfigJSONObject(String key) {
        String value = mConfigs.get(key);
        return value != null ? JSON.parseObject(value) : null;
    }

    @Override
    public JSONArray getConfigJSONArray(String key) {
        String value = mConfigs.get(key);
        return value != null ? JSON.parseArray(value) : null;
    }
}
