/*
 * Converts a legacy app record into the newer AppModel in one static pass. Plain fields are copied
 * into an AppInfoModel. The record's extend-info JSON is then parsed and used as the single source
 * for sub-package maps, template configuration and container launch parameters. Scene, channel and
 * type are written back into that same JSON object, which becomes the model's extend infos next to
 * the app info and a container model.
 */
package com.mpaas.mriver.resource.api.legacy;

import android.text.TextUtils;

import com.alibaba.ariver.kernel.common.utils.JSONUtils;
import com.alibaba.ariver.resource.api.models.AppInfoModel;
import com.alibaba.ariver.resource.api.models.AppInfoScene;
import com.alibaba.ariver.resource.api.models.AppModel;
import com.alibaba.ariver.resource.api.models.ContainerModel;
import com.alibaba.ariver.resource.api.models.TemplateConfigModel;
import com.alibaba.ariver.resource.api.models.TemplateExtModel;
import com.alibaba.fastjson.JSONObject;

/**
 * 转换旧信息为新结构
 *
 */
public class MRResourceLegacyUtils {

    /**
     * Returns null for null input; otherwise it returns a model with app info, extend infos and
     * container info set, even when the extend-info text is absent.
     */
    public static AppModel oldToNXAppInfo(LegacyAppInfo oldInfo) {
        if (oldInfo == null) {
            return null;
        }

        AppModel nxInfo = new AppModel();
        AppInfoModel nxAppInfo = new AppInfoModel();
        nxAppInfo.setAppId(oldInfo.app_id);
        nxAppInfo.setName(oldInfo.name);
        nxAppInfo.setVersion(oldInfo.version);
        nxAppInfo.setDesc(oldInfo.app_dsec);
        nxAppInfo.setLogo(oldInfo.icon_url);
        nxAppInfo.setFallbackBaseUrl(oldInfo.fallback_base_url);
        nxAppInfo.setNewFallbackBaseUrl(oldInfo.new_fallback_base_url);
        nxAppInfo.setVhost(oldInfo.vhost);
        nxAppInfo.setMainUrl(oldInfo.main_url);
        // Concatenating with an empty string turns each size into its text form, for example 2048
        // becomes "2048".
        nxAppInfo.setPackageSize(oldInfo.size + "");
        nxAppInfo.setNewPackageSize(oldInfo.new_size + "");
        nxAppInfo.setPackageUrl(oldInfo.package_url);
        nxAppInfo.setNewPackageUrl(oldInfo.new_package_url);
        nxAppInfo.setStatus(oldInfo.release_type);
        nxAppInfo.setSubType(oldInfo.subType);
        nxAppInfo.setReqmode(oldInfo.reqmode);

        // A null parse result is replaced by an empty object, so the puts further down always have
        // a target.
        JSONObject extendInfo = JSONUtils.parseObject(oldInfo.extend_info_jo);
        if (extendInfo == null) {
            extendInfo = new JSONObject();
        }
        JSONObject launchParams = JSONUtils.getJSONObject(extendInfo, "launchParams", null);
        // Sub-package data is read as text and parsed afterwards; subPackageUrls wins, and
        // subPackages is read only when the first is empty.
        String subPkgs = JSONUtils.getString(launchParams, "subPackageUrls", null);
        if (TextUtils.isEmpty(subPkgs)) {
            subPkgs = JSONUtils.getString(launchParams, "subPackages", null);
        }
        if (!TextUtils.isEmpty(subPkgs)) {
            nxAppInfo.setSubPackages(JSONUtils.parseObject(subPkgs));
        }
        String newSubPkgs = JSONUtils.getString(launchParams, "newSubPackages");
        if (!TextUtils.isEmpty(newSubPkgs)) {
            nxAppInfo.setNewSubPackages(JSONUtils.parseObject(newSubPkgs));
        }

        // Without a legacy scene the scene defaults to ONLINE; either way the enum constant's
        // name, not the enum itself, is stored in the extend infos.
        String scene = AppInfoScene.ONLINE.name();
        if (!TextUtils.isEmpty(oldInfo.scene)) {
            AppInfoScene appInfoScene = AppInfoScene.parse(oldInfo.scene);
            scene = appInfoScene.name();
        }
        extendInfo.put("scene", scene);
        extendInfo.put("appChannel", oldInfo.app_channel);
        extendInfo.put("appType", oldInfo.app_type);
        // The developer version comes from package_nick in the parsed extend info, so it is null
        // when that key is absent.
        nxAppInfo.setDeveloperVersion(extendInfo.getString("package_nick"));

        String templateId = JSONUtils.getString(launchParams, "templateAppId");
        String templateModelStr = JSONUtils.getString(extendInfo, "templateConfig");
        // Inline template JSON takes priority over a template URL, and the template id from
        // launchParams is attached only when non-empty; with neither key present, no template
        // config is set.
        if (!TextUtils.isEmpty(templateModelStr)){
            // content
            TemplateConfigModel config = new TemplateConfigModel();
            TemplateExtModel temp = JSONUtils.parseObject(templateModelStr.getBytes(), TemplateExtModel.class);
            if (!TextUtils.isEmpty(templateId)) {
                config.setTemplateId(templateId);
            }
            config.setExtModel(temp);
            nxAppInfo.setTemplateConfig(config);
        } else if (JSONUtils.contains(extendInfo, "templateConfigUrl")) {
            // url
            TemplateConfigModel config = new TemplateConfigModel();
            if (!TextUtils.isEmpty(templateId)) {
                config.setTemplateId(templateId);
            }
            config.setExtUrl(JSONUtils.getString(extendInfo, "templateConfigUrl"));
            nxAppInfo.setTemplateConfig(config);
        }

        nxInfo.setAppInfoModel(nxAppInfo);
        nxInfo.setExtendInfos(extendInfo);

        // The container's launch parameters are the launchParams object from the same extend info;
        // the scene, channel and type puts above do not touch that key.
        JSONObject appEncrypt = JSONUtils.getJSONObject(extendInfo, "launchParams", null);
        ContainerModel containerModel = new ContainerModel();
        containerModel.setLaunchParams(appEncrypt);
        containerModel.setDownloadType(oldInfo.auto_install);

        nxInfo.setContainerInfo(containerModel);
        return nxInfo;
    }

}
