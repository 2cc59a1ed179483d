package com.mpaas.mriver.resource.biz.config;

import com.alibaba.ariver.resource.api.models.AppModel;
import com.alibaba.fastjson.JSONObject;

import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;

/**
 * The configs apps bring with them ("directConfigs"), by app id: set when an app's info is saved
 * or its mini-program config arrives.
 */
public final class ConfigManager2 {
    private static final ConfigManager2 INSTANCE = new ConfigManager2();
    private final Map<String, JSONObject> mDirectConfigs = new ConcurrentHashMap<>();

    private ConfigManager2() {
    }

    public static ConfigManager2 getInstance() {
        return INSTANCE;
    }

    public static void clearConfig() {
        INSTANCE.mDirectConfigs.clear();
    }

    /** Takes the app's direct configs from its extend infos, if it brings any. */
    public static void updateConfig(AppModel appModel) {
        JSONObject extendInfos = appModel == null ? null : appModel.getExtendInfos();
        JSONObject configs = extendInfos == null ? null : extendInfos.getJSONObject("directConfigs");
        if (configs != null) {
            INSTANCE.updateDirectConfigs(appModel.getAppId(), configs);
        }
    }

    public void updateDirectConfigs(String appId, JSONObject configs) {
        if (appId != null && configs != null) {
            mDirectConfigs.put(appId, configs);
        }
    }

    public JSONObject getDirectConfigs(String appId) {
        return appId == null ? null : mDirectConfigs.get(appId);
    }
}
