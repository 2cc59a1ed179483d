/*
 * Helpers that turn stored or server JSON into AppModel objects, read configuration values and
 * answer small questions about apps. fromJSON maps a flat snake_case app record and its
 * extend_info into app info, container and extend infos. fromStringV1 rebuilds a model from a
 * serialized form split into appInfo, container, extendInfo and permission parts. Service lookups
 * go through RVProxy and fall back to fixed answers when a service is missing.
 */
package com.mpaas.mriver.resource.api.util;

import android.support.annotation.NonNull;
import android.support.annotation.Nullable;
import android.text.TextUtils;

import com.alibaba.ariver.app.api.EntryInfo;
import com.alibaba.ariver.kernel.common.RVProxy;
import com.alibaba.ariver.kernel.common.service.RVConfigService;
import com.alibaba.ariver.kernel.common.utils.JSONUtils;
import com.alibaba.ariver.resource.api.models.AppInfoModel;
import com.alibaba.ariver.resource.api.models.AppInfoQuery;
import com.alibaba.ariver.resource.api.models.AppInfoScene;
import com.alibaba.ariver.resource.api.models.AppModel;
import com.alibaba.ariver.resource.api.models.ContainerModel;
import com.alibaba.ariver.resource.api.models.PermissionModel;
import com.alibaba.ariver.resource.api.models.TemplateConfigModel;
import com.alibaba.ariver.resource.api.models.TemplateExtModel;
import com.alibaba.ariver.resource.api.proxy.RVAppInfoManager;
import com.alibaba.fastjson.JSONObject;
import com.mpaas.mriver.resource.api.MRResourceBizProxy;

public class MRResourceUtil {
    /**
     * Matches the exact, case-sensitive enum constant name; a null or unknown name such as "xyz"
     * makes valueOf throw, which is caught and turned into ONLINE.
     */
    public static AppInfoScene parseScene(String strScene) {
        AppInfoScene scene;
        try {
            scene = AppInfoScene.valueOf(strScene);
        } catch (Throwable t) {
            scene = AppInfoScene.ONLINE;
        }
        return scene;
    }

    /**
     * Each of the three config readers hands the service an empty string as its default value, so
     * a null result signals only that no config service is registered.
     */
    @Nullable
    public static String getConfig(String key, RVConfigService.OnConfigChangeListener listener) {
        RVConfigService configService = RVProxy.get(RVConfigService.class);
        return configService != null ? configService.getConfig(key, "", listener) : null;
    }

    @Nullable
    public static String getConfigWithProcessCache(String key) {
        RVConfigService configService = RVProxy.get(RVConfigService.class);
        return configService != null ? configService.getConfigWithProcessCache(key, "") : null;
    }

    @Nullable
    public static String getConfig(String key) {
        RVConfigService configService = RVProxy.get(RVConfigService.class);
        return configService != null ? configService.getConfig(key, "") : null;
    }

    /**
     * With no business proxy registered, every app counts as a Nebula app.
     */
    public static boolean isNebulaApp(String appId) {
        MRResourceBizProxy bizProxy = RVProxy.get(MRResourceBizProxy.class);
        if (bizProxy == null) {
            return true;
        }
        return bizProxy.isNebulaApp(appId);
    }

    /**
     * Looks the model up through the app info manager, whose lookup result is used without a null
     * check; an unknown app id yields null rather than an entry.
     */
    public static EntryInfo getEntryInfoByAppInfo(String appId) {
        AppModel nxInfo = RVProxy.get(RVAppInfoManager.class).getAppModel(AppInfoQuery.make(appId));
        return nxInfo == null ? null : getEntryInfoByAppInfo(nxInfo);
    }

    /**
     * Requires a model whose app info is set; the entry copies title, icon, description and slogan
     * and is always marked offline.
     */
    @NonNull
    public static EntryInfo getEntryInfoByAppInfo(@NonNull AppModel nxInfo) {
        EntryInfo entryInfo = new EntryInfo();

        entryInfo.title = nxInfo.getAppInfoModel().getName();
        entryInfo.iconUrl = nxInfo.getAppInfoModel().getLogo();
        entryInfo.desc = nxInfo.getAppInfoModel().getDesc();
        entryInfo.slogan = nxInfo.getAppInfoModel().getSlogan();
        entryInfo.isOffline = true;

        return entryInfo;
    }

    /**
     * Returns null for a null or empty object; otherwise it returns a model with app info,
     * container and extend infos set.
     */
    public static AppModel fromJSON(JSONObject jsonObject, @Nullable AppInfoScene appInfoScene) {
        if (jsonObject == null || jsonObject.isEmpty()) {
            return null;
        }
        AppModel appModel = new AppModel();
        AppInfoModel appInfoModel = new AppInfoModel();
        appInfoModel.setName(JSONUtils.getString(jsonObject, "name"));
        appInfoModel.setDesc(JSONUtils.getString(jsonObject, "app_desc"));
        appInfoModel.setLogo(JSONUtils.getString(jsonObject, "icon_url"));
        appInfoModel.setFallbackBaseUrl(JSONUtils.getString(jsonObject, "fallback_base_url"));
        appInfoModel.setVhost(JSONUtils.getString(jsonObject, "vhost"));
        appInfoModel.setMainUrl(JSONUtils.getString(jsonObject, "main_url"));
        appInfoModel.setPackageSize(JSONUtils.getString(jsonObject, "size"));
        appInfoModel.setPackageUrl(JSONUtils.getString(jsonObject, "package_url"));
        appInfoModel.setAppId(JSONUtils.getString(jsonObject, "app_id"));
        appInfoModel.setVersion(JSONUtils.getString(jsonObject, "version"));
        // A missing release_type is treated as ONLINE.
        appInfoModel.setStatus(JSONUtils.getString(jsonObject, "release_type", "ONLINE"));
        appInfoModel.setDeveloperVersion(JSONUtils.getString(jsonObject, "package_nick"));
        appInfoModel.setSubType(JSONUtils.getInt(jsonObject, "subType"));

        ContainerModel containerModel = new ContainerModel();
        // An absent extend_info becomes an empty object so the puts below have a target;
        // launchParams may still be null.
        JSONObject extendInfos = JSONUtils.getJSONObject(jsonObject, "extend_info", null);
        if (extendInfos == null) {
            extendInfos = new JSONObject();
        }
        JSONObject launchParams = JSONUtils.getJSONObject(extendInfos, "launchParams", null);

        containerModel.setLaunchParams(launchParams);
        containerModel.setDownloadType(JSONUtils.getInt(jsonObject, "download_type"));
        appModel.setContainerInfo(containerModel);

        // Unlike the legacy converter, sub-packages are read here as a nested object;
        // subPackageUrls wins and subPackages is the fallback.
        JSONObject subPkgs = JSONUtils.getJSONObject(launchParams, "subPackageUrls", null);
        if (subPkgs == null) {
            subPkgs = JSONUtils.getJSONObject(launchParams, "subPackages", null);
        }
        if (subPkgs != null) {
            appInfoModel.setSubPackages(subPkgs);
        }
        appModel.setAppInfoModel(appInfoModel);

        // preset, appChannel and appType are copied as integers from top-level keys of the record
        // into the extend infos.
        extendInfos.put("preset", JSONUtils.getInt(jsonObject, "preset"));

        String templateId = JSONUtils.getString(launchParams, "templateAppId");
        String templateModelStr = JSONUtils.getString(extendInfos, "templateConfig");
        // Inline template JSON takes priority over templateConfigUrl; with neither present, the
        // app info gets no template config.
        if (!TextUtils.isEmpty(templateModelStr)) {
            // content
            TemplateConfigModel config = new TemplateConfigModel();
            TemplateExtModel temp = JSONUtils.parseObject(templateModelStr.getBytes(), TemplateExtModel.class);
            if (!TextUtils.isEmpty(templateId)) {
                config.setTemplateId(templateId);
            }
            config.setExtModel(temp);
            appInfoModel.setTemplateConfig(config);
        } else if (JSONUtils.contains(extendInfos, "templateConfigUrl")) {
            // url
            TemplateConfigModel config = new TemplateConfigModel();
            if (!TextUtils.isEmpty(templateId)) {
                config.setTemplateId(templateId);
            }
            config.setExtUrl(JSONUtils.getString(extendInfos, "templateConfigUrl"));
            appInfoModel.setTemplateConfig(config);
        }

        extendInfos.put("appChannel", JSONUtils.getInt(jsonObject, "app_channel"));
        extendInfos.put("appType", JSONUtils.getInt(jsonObject, "app_type"));
        // A null scene falls back to ONLINE; the enum value itself is stored, whereas the legacy
        // converter stores its name.
        extendInfos.put("scene", appInfoScene == null ? AppInfoScene.ONLINE : appInfoScene);

        appModel.setExtendInfos(extendInfos);

        return appModel;
    }

    /**
     * Only a null string returns null; each of the four parts is set only when its key is present
     * and non-empty, so the model can come back partly filled.
     */
    public static AppModel fromStringV1(String jsonStr, AppInfoScene appInfoScene) {
        if (jsonStr == null) {
            return null;
        }
        JSONObject jsonObject = JSONUtils.parseObject(jsonStr);
        AppModel appModel = new AppModel();

        String appInfoStr = JSONUtils.getString(jsonObject, "appInfo");
        if (!TextUtils.isEmpty(appInfoStr)) {
            appModel.setAppInfoModel(JSONUtils.parseObject(appInfoStr.getBytes(), AppInfoModel.class));
        }
        String containerStr = JSONUtils.getString(jsonObject, "container");
        if (!TextUtils.isEmpty(containerStr)) {
            appModel.setContainerInfo(JSONUtils.parseObject(containerStr.getBytes(), ContainerModel.class));
        }
        JSONObject extendInfoObject = JSONUtils.getJSONObject(jsonObject, "extendInfo", null);
        if (extendInfoObject != null) {
            // The scene is stamped only when an extendInfo object exists, and it replaces any
            // scene already stored there.
            extendInfoObject.put("scene", appInfoScene);
            appModel.setExtendInfos(extendInfoObject);
        }
        String permissionStr = JSONUtils.getString(jsonObject, "permission");
        if (!TextUtils.isEmpty(permissionStr)) {
            appModel.setPermissionModel(PermissionModel.generateFromJSON(permissionStr.getBytes()));
        }
        return appModel;
    }

    /**
     * True for exactly two fixed app ids and false for every other value, including null.
     */
    public static boolean isCommonResource(String appId) {
        return "68687209".equals(appId) || "66666692".equals(appId);
    }
}
