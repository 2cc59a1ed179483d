// Stand-in for the mini-program container kernel (host, not rebuilt): the switch/config service (the default keeps values in a map).
package com.alibaba.ariver.kernel.common.service;

import android.support.annotation.Nullable;

import com.alibaba.ariver.kernel.api.annotation.DefaultImpl;
import com.alibaba.ariver.kernel.common.Proxiable;
import com.alibaba.fastjson.JSONArray;
import com.alibaba.fastjson.JSONObject;

@DefaultImpl("com.alibaba.ariver.kernel.common.service.MapConfigService")
public interface RVConfigService extends Proxiable {
    void clearProcessCache();

    void putConfigCache(String key, String value);

    String getConfigWithProcessCache(String key, String defaultValue);

    String getConfig(String key, @Nullable String defaultValue);

    String getConfig(String key, @Nullable String defaultValue, OnConfigChangeListener onConfigChangeListener);

    boolean getConfigBoolean(String key, boolean defaultValue);

    JSONObject getConfigJSONObject(String key);

    JSONArray getConfigJSONArray(String key);

    interface OnConfigChangeListener {
        void onChange(String value);
    }
}
