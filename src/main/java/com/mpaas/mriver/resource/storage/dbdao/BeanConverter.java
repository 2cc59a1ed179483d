/*
 * Translates between the resource API models (AppModel, PluginModel) and the ORM beans AppInfoBean
 * and PluginInfoBean, in both directions. Nested objects such as plugins, permissions, template
 * config and extend info are flattened into JSON strings on the way into a bean and parsed back on
 * the way out. infoToBean folds the container's launch params, sub-packages and template config
 * into the bean's extend-info JSON and beanToInfo reads them back from those same keys, so the key
 * names in the two methods must stay in step.
 */
package com.mpaas.mriver.resource.storage.dbdao;

import android.text.TextUtils;

import com.alibaba.ariver.kernel.common.utils.JSONUtils;
import com.alibaba.ariver.kernel.common.utils.TypeUtils;
import com.alibaba.ariver.resource.api.models.AppInfoModel;
import com.alibaba.ariver.resource.api.models.AppInfoScene;
import com.alibaba.ariver.resource.api.models.AppModel;
import com.alibaba.ariver.resource.api.models.ContainerModel;
import com.alibaba.ariver.resource.api.models.PermissionModel;
import com.alibaba.ariver.resource.api.models.PluginModel;
import com.alibaba.ariver.resource.api.models.TemplateConfigModel;
import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONArray;
import com.alibaba.fastjson.JSONObject;
import com.mpaas.mriver.resource.api.util.MRAccountUtil;
import com.mpaas.mriver.resource.storage.dbbean.AppInfoBean;
import com.mpaas.mriver.resource.storage.dbbean.PluginInfoBean;

import java.util.ArrayList;
import java.util.List;

public class BeanConverter {
    /**
     * convert AppModel to AppInfoBean
     */
    public static AppInfoBean infoToBean(AppInfoBean origin, AppModel srcAppLiteInfo) {
        // When origin is given it is updated in place and returned, so bean fields this method
        // skips, or sets only under a condition, keep their earlier values. srcAppLiteInfo, its
        // app info model and its container info must be non-null.
        AppInfoBean app;
        if (origin == null) {
            app = new AppInfoBean();
        } else {
            app = origin;
        }
        // Core fields are copied unconditionally, so a null in the model clears the matching
        // column of a reused origin bean.
        AppInfoModel appInfo = srcAppLiteInfo.getAppInfoModel();
        app.setName(appInfo.getName());
        app.setApp_id(appInfo.getAppId());
        app.setVersion(appInfo.getVersion());
        app.setVhost(appInfo.getVhost());
        app.setPackage_nick(appInfo.getDeveloperVersion());
        app.setPackage_url(appInfo.getPackageUrl());
        app.setNew_package_url(appInfo.getNewPackageUrl());
        // Package sizes arrive as strings and are stored as longs; beanToInfo turns them back into
        // strings with "" + size.
        app.setSize(TypeUtils.parseLong(appInfo.getPackageSize()));
        app.setNew_package_size(TypeUtils.parseLong(appInfo.getNewPackageSize()));
        app.setApp_dsec(appInfo.getDesc());
        app.setIcon_url(appInfo.getLogo());
        app.setFallback_base_url(appInfo.getFallbackBaseUrl());
        app.setNew_fallback_base_url(appInfo.getNewFallbackBaseUrl());
        app.setMain_url(appInfo.getMainUrl());
        app.setRelease_type(appInfo.getStatus());
        app.setAppSubType(appInfo.getSubType());
        app.setSlogan(appInfo.getSlogan());
        app.setReqmode(appInfo.getReqmode());

        if (!TextUtils.isEmpty(appInfo.getPatchInfo())) {
            app.setPatch_info(appInfo.getPatchInfo());
        }
        // Plugins are stored as a JSON array string; a null list is stored as "" so beanToInfo
        // skips parsing and leaves the plugin list unset.
        if (appInfo.getPlugins() != null) {
            String jsonStr = JSON.toJSONString(appInfo.getPlugins());
            app.setPlugins(jsonStr);
        } else {
            app.setPlugins("");
        }
        //convert to Extend info
        JSONObject extendInfo = srcAppLiteInfo.getExtendInfos();
        if (extendInfo == null) {
            extendInfo = new JSONObject();
        }

        ContainerModel container = srcAppLiteInfo.getContainerInfo();
        JSONObject lunchParams = container.getLaunchParams();
        if (lunchParams == null) {
            lunchParams = new JSONObject();
        }
        extendInfo.put("subPackages", appInfo.getSubPackages());
        extendInfo.put("newSubPackages", appInfo.getNewSubPackages());

        // If extend info already carries a launchParams object, the container's params are merged
        // into it with container values winning. Example: existing {a:1,b:2} plus container {b:3}
        // gives {a:1,b:3}.
        JSONObject extendLaunchParams = JSONUtils.getJSONObject(extendInfo, "launchParams", null);
        if (extendLaunchParams == null) {
            extendInfo.put("launchParams", lunchParams);
        } else {
            extendLaunchParams.putAll(lunchParams);
        }

        //是否有模板配置信息
        if (appInfo.getTemplateConfig() != null) {
            // Template config is nested as a JSON string, not an object, which is why beanToInfo
            // reads it with getString and parses it again.
            extendInfo.put("templateConfig", JSON.toJSONString(appInfo.getTemplateConfig()));
            app.setTemplate_app_id(appInfo.getTemplateConfig().getTemplateId());
        }
        // Serialized before the reads below; those reads use the in-memory object, so they see the
        // same keys.
        app.setExtend_info(extendInfo.toString());

        // The container's download type is stored in the auto_install column and restored from it
        // by beanToInfo.
        app.setAuto_install(container.getDownloadType());
        app.setApp_channel(JSONUtils.getInt(extendInfo, "appChannel"));
        app.setApp_type(JSONUtils.getInt(extendInfo, "appType"));
        // A missing scene key falls back to the ONLINE enum name.
        app.setScene(JSONUtils.getString(extendInfo, "scene", AppInfoScene.ONLINE.name()));
        // Checked with contains so a reused bean keeps its previous package type when the key is
        // absent, instead of being reset.
        if (JSONUtils.contains(extendInfo, "appxNgSoloPackageType")) {
            app.setColPackageType(JSONUtils.getInt(extendInfo, "appxNgSoloPackageType"));
        }

        app.setLocal_user_id(MRAccountUtil.getUserId());
        if (!TextUtils.isEmpty(appInfo.getAppKey())) {
            app.setAppkey(appInfo.getAppKey());
        }

        if (!TextUtils.isEmpty(appInfo.getOrigin())) {
            app.setOrigin(appInfo.getOrigin());
        }
        // Permissions are stored as JSON, or "" when absent, which beanToInfo treats as no
        // permission data.
        app.setApi_permission(srcAppLiteInfo.getPermissionModel() != null ? JSON
                .toJSONString(srcAppLiteInfo.getPermissionModel()) : "");
        return app;
    }

    /**
     * Rebuilds an AppModel from a stored bean; appInfo must be non-null, and the container gets
     * only launch params and download type.
     */
    public static AppModel beanToInfo(AppInfoBean appInfo) {
        AppModel appmodel = new AppModel();
        AppInfoModel app = new AppInfoModel();
        app.setName(appInfo.getName());
        app.setAppId(appInfo.getApp_id());
        app.setVhost(appInfo.getVhost());
        app.setVersion(appInfo.getVersion());
        app.setDeveloperVersion(appInfo.getPackage_nick());
        app.setPackageUrl(appInfo.getPackage_url());
        app.setNewPackageUrl(appInfo.getNew_package_url());
        // A size stored as 0 comes back as the string "0", even if the model originally had no
        // size.
        app.setPackageSize("" + appInfo.getSize());
        app.setNewPackageSize("" + appInfo.getNew_package_size());
        app.setDesc(appInfo.getApp_dsec());
        app.setLogo(appInfo.getIcon_url());
        app.setFallbackBaseUrl(appInfo.getFallback_base_url());
        app.setNewFallbackBaseUrl(appInfo.getNew_fallback_base_url());
        app.setMainUrl(appInfo.getMain_url());
        app.setStatus(appInfo.getRelease_type());
        app.setSubType(appInfo.getAppSubType());
        app.setSlogan(appInfo.getSlogan());
        app.setReqmode(appInfo.getReqmode());
        if (!TextUtils.isEmpty(appInfo.getPatch_info())) {
            app.setPatchInfo(appInfo.getPatch_info());
        }
        // Launch params, template config, sub-packages and package-type fields are all recovered
        // from this one parsed extend-info object.
        JSONObject extendInfo = JSONUtils.parseObject(appInfo.getExtend_info());
        ContainerModel container = new ContainerModel();
        JSONObject lunchParams = JSONUtils.getJSONObject(extendInfo, "launchParams", null);
        container.setLaunchParams(lunchParams);
        container.setDownloadType(appInfo.getAuto_install());
        appmodel.setContainerInfo(container);
        // A templateAppId in launch params overrides the template id carried in the stored config.
        String templateAppId = JSONUtils.getString(lunchParams, "templateAppId");
        String templateConfigInfo = JSONUtils.getString(extendInfo, "templateConfig");
        // A full stored config takes priority; a bare templateConfigUrl key is used only when no
        // config string exists.
        if (!TextUtils.isEmpty(templateConfigInfo)) {
            TemplateConfigModel config = JSONUtils.parseObject(templateConfigInfo.getBytes(), TemplateConfigModel.class);
            if (!TextUtils.isEmpty(templateAppId)) {
                config.setTemplateId(templateAppId);
            }
            app.setTemplateConfig(config);
        } else if (JSONUtils.contains(extendInfo, "templateConfigUrl")) {
            TemplateConfigModel config = new TemplateConfigModel();
            if (!TextUtils.isEmpty(templateAppId)) {
                config.setTemplateId(templateAppId);
            }
            config.setExtUrl(JSONUtils.getString(extendInfo, "templateConfigUrl"));
            app.setTemplateConfig(config);
        }

        String pluginsdata = appInfo.getPlugins();
        // Each array element is re-serialized to a string and parsed alone, and entries that parse
        // to null are dropped rather than failing the whole list.
        if (!TextUtils.isEmpty(pluginsdata)) {
            JSONArray array = JSONUtils.parseArray(pluginsdata);
            List<PluginModel> plugins = new ArrayList<>();
            if (null != array) {
                int count = array.size();
                for (int i = 0; i < count; i++) {
                    PluginModel data = JSONUtils.parseObject(array.getString(i).getBytes(), PluginModel.class);
                    if (null != data) {
                        plugins.add(data);
                    }
                }
            }
            // Set whenever the stored string was non-empty, so an unparseable array yields an
            // empty list rather than no list.
            app.setPlugins(plugins);
        }
        app.setSubPackages(JSONUtils.getJSONObject(extendInfo, "subPackages", null));
        app.setNewSubPackages(JSONUtils.getJSONObject(extendInfo, "newSubPackages", null));
        if (!TextUtils.isEmpty(appInfo.getAppkey())) {
            app.setAppKey(appInfo.getAppkey());
        }

        if (!TextUtils.isEmpty(appInfo.getOrigin())) {
            app.setOrigin(appInfo.getOrigin());
        }
        appmodel.setAppInfoModel(app);

        // These three keys are written back into extend info after the model is built, so they are
        // always present in the result, holding the bean's values.
        extendInfo.put("appChannel", appInfo.getApp_channel());
        extendInfo.put("appType", appInfo.getApp_type());
        extendInfo.put("appxNgSoloPackageType", appInfo.getColPacakgeType());


        appmodel.setExtendInfos(extendInfo);
        // Permission text is parsed only when non-empty; otherwise null bytes are passed to the
        // parser.
        appmodel.setPermissionModel(JSONUtils.parseObject((!TextUtils.isEmpty(appInfo.getApi_permission())) ? appInfo.getApi_permission().getBytes() : null, PermissionModel.class));
        return appmodel;
    }

    /**
     * convert PluginModel to PluginInfoBean
     */
    public static PluginInfoBean pluginToBean(PluginInfoBean origin, PluginModel pluginModel) {
        // As with infoToBean, a given origin is updated in place and stamped with the current user
        // id. Permission, extendInfo and appkey are only overwritten when the model has them.
        PluginInfoBean plugin;
        if (origin == null) {
            plugin = new PluginInfoBean();
        } else {
            plugin = origin;
        }
        plugin.setUserId(MRAccountUtil.getUserId());
        plugin.setAppId(pluginModel.getAppId());
        plugin.setVersion(pluginModel.getVersion());
        plugin.setPackageUrl(pluginModel.getPackageUrl());
        plugin.setDeveloperVersion(pluginModel.getDeveloperVersion());
        plugin.setPackageSize(pluginModel.getPackageSize());
        plugin.setNewPackageUrl(pluginModel.getNewPackageUrl());
        plugin.setNewPackageSize(pluginModel.getNewPackageSize());
        if (null != pluginModel.getPermission()) {
            plugin.setPermission(pluginModel.getPermission().toJSONString());
        }
        plugin.setRequireVersion(pluginModel.getRequireVersion());
        if (!TextUtils.isEmpty(pluginModel.getAppKey())) {
            plugin.setAppkey(pluginModel.getAppKey());
        }
        if (null != pluginModel.getExtendInfo()) {
            plugin.setExtendInfo(pluginModel.getExtendInfo().toJSONString());
        }
        return plugin;
    }

    /**
     * Reverse of pluginToBean; the bean's user id is not carried into the model.
     */
    public static PluginModel beanToPlugin(PluginInfoBean origin) {
        PluginModel pluginModel = new PluginModel();
        pluginModel.setAppId(origin.getAppId());
        pluginModel.setVersion(origin.getVersion());
        pluginModel.setPackageUrl(origin.getPackageUrl());
        pluginModel.setDeveloperVersion(origin.getDeveloperVersion());
        pluginModel.setPackageSize(origin.getPackageSize());
        pluginModel.setNewPackageUrl(origin.getNewPackageUrl());
        pluginModel.setNewPackageSize(origin.getNewPackageSize());
        // An empty permission string leaves the model's permission unset instead of parsing it.
        if (!TextUtils.isEmpty(origin.getPermission())) {
            pluginModel.setPermission(JSONUtils.parseObject(origin.getPermission()));
        }
        pluginModel.setRequireVersion(origin.getRequireVersion());
        // Copied unconditionally, unlike pluginToBean, which only writes an appkey that is
        // non-empty.
        pluginModel.setAppKey(origin.getAppkey());
        // Only a null extend-info string is skipped; an empty string is still passed to the
        // parser.
        if (null != origin.getExtendInfo()) {
            pluginModel.setExtendInfo(JSONUtils.parseObject(origin.getExtendInfo()));
        }
        return pluginModel;
    }
}
