/*
 * Loads the mini-app metadata and packages bundled in the Android app's assets for the resource
 * layer. getPresetAppInfos merges two sources into one instance map keyed by app id. The first is
 * the legacy nebula_preset.json "data" array, where each entry goes through toAppInfo and then
 * MRResourceLegacyUtils.oldToNXAppInfo. The second is the per-app *.appinfo.json files under
 * mriver/packages, merged after the legacy source so they replace legacy entries with the same id.
 * getPresetPackage calls getPresetAppInfos and wraps each app id in a PresetPackage whose stream
 * getter opens that app's .amr asset only when asked.
 */
package com.mpaas.mriver.resource.biz.appinfo;

import android.content.res.AssetManager;
import android.text.TextUtils;

import com.alibaba.ariver.kernel.common.utils.IOUtils;
import com.alibaba.ariver.kernel.common.utils.JSONUtils;
import com.alibaba.ariver.kernel.common.utils.RVLogger;
import com.alibaba.ariver.resource.api.models.AppModel;
import com.alibaba.ariver.resource.api.proxy.RVResourcePresetProxy;
import com.alibaba.fastjson.JSONArray;
import com.alibaba.fastjson.JSONObject;
import com.mpaas.mriver.resource.api.legacy.LegacyAppInfo;
import com.mpaas.mriver.resource.api.legacy.MRResourceLegacyUtils;
import com.mpaas.mriver.resource.api.util.MRAppUtil;

import java.io.BufferedReader;
import java.io.IOException;
import java.io.InputStream;
import java.io.InputStreamReader;
import java.util.HashMap;
import java.util.Map;
import java.util.concurrent.atomic.AtomicBoolean;

public class ResourcePresetProxyImpl implements RVResourcePresetProxy {
    /**
     * Each flag is only read here, through compareAndSet(true, true): when it is true the matching
     * getter returns its stored map without loading, otherwise the getter runs its loading branch.
     */
    private AtomicBoolean presetAppInfosLoaded = new AtomicBoolean(false);
    private AtomicBoolean presetPackagesLoaded = new AtomicBoolean(false);

    /**
     * Filled with putAll, so running the load branch again overwrites entries with the same app id
     * rather than duplicating them.
     */
    private Map<String, AppModel> presetAppModels = new HashMap<>();

    private Map<String, PresetPackage> presetPackages = new HashMap<>();

    /**
     * Any failure, including a missing file, is logged and turned into a null return, so every
     * caller must null-check the stream.
     */
    private static InputStream openAsset(String file) {
        InputStream inputStream = null;
        try {
            inputStream = MRAppUtil.getAppContext().getAssets().open(file);
        } catch (Throwable e) {
            RVLogger.w("safeGetAsset " + file + " error! " + e.getMessage());
        }
        return inputStream;
    }

    /**
     * A missing file, a missing "data" array or an IOException all yield an empty or partly filled
     * map rather than an error. Entries that are not JSON objects, or that throw in toAppInfo (for
     * example a non-numeric "size"), are skipped one at a time. Results are keyed by the converted
     * model's own app id, so a later entry with the same id replaces an earlier one.
     */
    private static Map<String, AppModel> loadLegacyAppInfos() {
        Map<String, AppModel> ret = new HashMap<>();

        InputStream assetInputStream = null;
        InputStreamReader assetInputStreamReader = null;
        BufferedReader bufferedReader = null;
        String line = null;
        try {
            assetInputStream = openAsset("mrv/legacy/nebula_preset.json");
            if (assetInputStream == null) {
                // assets下没有内置nebula_preset.json文件
                return ret;
            }
            assetInputStreamReader = new InputStreamReader(assetInputStream);
            bufferedReader = new BufferedReader(assetInputStreamReader);
            // Lines are joined with no separator, which leaves JSON structure intact because line
            // breaks between tokens are only whitespace; 1000 is just the starting capacity.
            StringBuilder h5PresetFroMemory = new StringBuilder(1000);
            while ((line = bufferedReader.readLine()) != null) {
                h5PresetFroMemory.append(line);
            }
            String h5PresetFroMemoryStr = h5PresetFroMemory.toString();
            RVLogger.d("MRV.AriverRes:ResourcePresetProxyImpl","h5PresetFroMemory loadPresetApp len: " + h5PresetFroMemoryStr.length());
            JSONObject nRoot = JSONUtils.parseObject(h5PresetFroMemoryStr);

            JSONArray dataList = JSONUtils.getJSONArray(nRoot , "data" , null);
            if (dataList == null) {
                RVLogger.e("MRV.AriverRes:ResourcePresetProxyImpl","dataList == null return");
                return ret;
            }
            for (int i = 0 ; i < dataList.size() ; i ++) {
                LegacyAppInfo appInfo = null;
                // The try sits inside the loop so that one bad entry does not abort the rest of
                // the array.
                try {
                    if (dataList.get(i) instanceof JSONObject) {
                        appInfo = toAppInfo((JSONObject) dataList.get(i));
                    } else {
                        RVLogger.d("MRV.AriverRes:ResourcePresetProxyImpl","dataList.get(index) is not JSONObject");
                    }
                } catch (Exception e) {
                    RVLogger.e("MRV.AriverRes:ResourcePresetProxyImpl",e);
                }
                if (appInfo == null) {
                    RVLogger.d("MRV.AriverRes:ResourcePresetProxyImpl","appInfo == null continue ");
                    continue;
                }
                RVLogger.d("MRV.AriverRes:ResourcePresetProxyImpl","preset appId:" + appInfo.app_id);
                AppModel appInfoNew = MRResourceLegacyUtils.oldToNXAppInfo(appInfo);
                // A conversion that yields null is dropped instead of being stored under a null
                // key.
                if (appInfoNew != null) {
                    ret.put(appInfoNew.getAppId(), appInfoNew);
                }
            }

        } catch (IOException e) {
            RVLogger.w("MRV.AriverRes:ResourcePresetProxyImpl","loadLegacyAppInfo exception: " + e);
        } finally {
            // Closed outermost wrapper first; closeQuietly lets this run even when an earlier step
            // left a reference null.
            IOUtils.closeQuietly(bufferedReader);
            IOUtils.closeQuietly(assetInputStreamReader);
            IOUtils.closeQuietly(assetInputStream);
        }
        return ret;
    }

    /**
     * The app id comes from the file name up to its first dot, e.g. "12345.appinfo.json" gives
     * "12345", and "a.b.appinfo.json" gives only "a". The map is keyed by that name-derived id,
     * not by any id inside the JSON. An IOException stops the whole scan but keeps the entries
     * already added.
     */
    private static Map<String, AppModel> loadAppInfos() {
        Map<String, AppModel> packagesInfo = new HashMap<>();
        try {
            String prefix = "mriver/packages";
            String[] list = MRAppUtil.getAppContext().getAssets().list(prefix);
            if (list != null) {
                for (String name : list) {
                    if (name.endsWith(".appinfo.json")) {
                        String filePath = prefix + "/" + name;
                        String appId = name.substring(0, name.indexOf("."));
                        String content = IOUtils.readAsset(MRAppUtil.getAppContext().getResources(), filePath);
                        if (content != null) {
                            AppModel appModel = JSONUtils.parseObject(content.getBytes(), AppModel.class);
                            packagesInfo.put(appId, appModel);
                            RVLogger.d("MRV.AriverRes:ResourcePresetProxyImpl", "add app info " + appId);
                        }
                    }
                }
            }
        } catch (IOException e) {
            RVLogger.d("MRV.AriverRes:ResourcePresetProxyImpl", "loadAppInfo exception " + e);
        }
        return packagesInfo;
    }

    @Override
    public Map<String, AppModel> getPresetAppInfos() {
        // On the load path the legacy file is merged first and mriver/packages second, so for a
        // shared app id the package-directory model wins.
        if (presetAppInfosLoaded.compareAndSet(true, true)) {
            return presetAppModels;
        } else {
            // legacy nebula_preset.json(老预置信息文件)
            presetAppModels.putAll(loadLegacyAppInfos());

            // mriver/packages/${appId}.appinfo.json
            presetAppModels.putAll(loadAppInfos());

            return presetAppModels;
        }
    }
    
    @Override
    public Map<String, PresetPackage> getPresetPackage() {
        // Depends on getPresetAppInfos for the app list; with no preset apps the shared, possibly
        // empty presetPackages map is returned unchanged.
        if (presetPackagesLoaded.compareAndSet(true, true)) {
            return presetPackages;
        } else {
            Map<String, AppModel> appModelMap = getPresetAppInfos();
            if (appModelMap == null || appModelMap.isEmpty()) {
                return presetPackages;
            }
            for(Map.Entry<String, AppModel> pair: appModelMap.entrySet()) {
                // The AssetManager is captured by the getter below, so the asset is opened only
                // when onGetInputStream is called, not while the map is built.
                final AssetManager assetManager = MRAppUtil.getAppContext().getAssets();
                // Each call tries mriver/packages/<appId>.amr first and then
                // mriver/legacy/<appId>.amr, returning null when both fail. Every call opens a new
                // stream, which the caller has to close.
                RVResourcePresetProxy.InputStreamGetter inputStreamGetter = new RVResourcePresetProxy.InputStreamGetter() {
                    @Override
                    public InputStream onGetInputStream() {
                        InputStream inputStream = null;
                        try {
                            inputStream = assetManager.open("mriver/packages/" + pair.getKey() + ".amr");
                        } catch (IOException e) {
                            RVLogger.e("MRV.AriverRes:ResourcePresetProxyImpl","onGetInputStream",e);
                        }
                        if (inputStream != null) {
                            return inputStream;
                        }
                        try {
                            inputStream = assetManager.open("mriver/legacy/" + pair.getKey() + ".amr");
                        } catch (IOException e) {
                            RVLogger.e("MRV.AriverRes:ResourcePresetProxyImpl","onGetInputStream",e);
                        }
                        return inputStream;
                    }
                };
                // The version comes from the merged AppModel, so it reflects whichever source won
                // for that id.
                PresetPackage presetPackage = new PresetPackage(pair.getKey(), pair.getValue().getAppVersion(), inputStreamGetter);
                presetPackages.put(pair.getKey(), presetPackage);
            }
            return presetPackages;
        }
    }

    /**
     * Returns null for a null or empty object. "size" and "new_size" are parsed only when
     * non-empty, and a non-numeric value throws NumberFormatException to the caller. Top-level
     * api_permission, package_nick, scene and a non-zero preset are copied into extend_info,
     * replacing same-named keys there, before it is serialized into extend_info_jo.
     */
    public static LegacyAppInfo toAppInfo(JSONObject jobj) {
        LegacyAppInfo appInfo = null;
        if (jobj != null && !jobj.isEmpty()) {
            appInfo = new LegacyAppInfo();
            appInfo.app_id = JSONUtils.getString(jobj , "app_id");
            if (!TextUtils.isEmpty(JSONUtils.getString(jobj , "size"))) {
                appInfo.size = Long.parseLong(JSONUtils.getString(jobj , "size"));
            }

            appInfo.patch = JSONUtils.getString(jobj , "patch");

            appInfo.online = JSONUtils.getInt(jobj , "online");
            appInfo.fallback_base_url = JSONUtils.getString(jobj , "fallback_base_url");

            // 新的兜底url
            appInfo.new_fallback_base_url = JSONUtils.getString(jobj , "new_fallback_base_url" );

            appInfo.package_url = JSONUtils.getString(jobj , "package_url");
            appInfo.new_package_url = JSONUtils.getString(jobj , "new_package_url");

            if (!TextUtils.isEmpty(JSONUtils.getString(jobj , "new_size"))) {
                appInfo.new_size = Long.parseLong(JSONUtils.getString(jobj , "new_size"));
            }
            appInfo.version = JSONUtils.getString(jobj , "version");
            appInfo.app_dsec = JSONUtils.getString(jobj , "app_desc");
            appInfo.vhost = JSONUtils.getString(jobj , "vhost");

            // AM NBL id
            appInfo.nbl_id = JSONUtils.getString(jobj , "nbl_id");

            appInfo.name = JSONUtils.getString(jobj , "name");
            appInfo.slogan = JSONUtils.getString(jobj , "slogan");
            appInfo.subType = JSONUtils.getInt(jobj , "subType");

            // A missing extend_info becomes an empty object, so the copies below and the
            // serialization always have a target.
            JSONObject extendInfo = JSONUtils.getJSONObject(jobj , "extend_info" , null);
            if (extendInfo == null) {
                extendInfo = new JSONObject();
            }

            // 1. ================ api_permission =================
            String apiPermission = JSONUtils.getString(jobj , "api_permission");

            if (!TextUtils.isEmpty(apiPermission)) {
                extendInfo.put("api_permission" , apiPermission);
            }

            // 2. ============ package_nick copy ===================
            String pkgNick = JSONUtils.getString(jobj , "package_nick");

            if (!TextUtils.isEmpty(pkgNick)) {
                extendInfo.put("package_nick" , pkgNick);
            }

            // 3. ========= scene copy ========================
            String scene = JSONUtils.getString(jobj , "scene");
            if (!TextUtils.isEmpty(scene)) {
                extendInfo.put("scene" , scene);
            }
            appInfo.scene = scene;

            int localReport = JSONUtils.getInt(jobj , "local_report");
            appInfo.localReport = localReport;

            // 4. ============= launchParams.nbapptype copy ===========
            JSONObject launchParams = JSONUtils.getJSONObject(extendInfo , "launchParams" , null);
            String nbAppType = JSONUtils.getString(launchParams , "nbapptype");

            // The app type falls back from launchParams.nbapptype to launchParams.nat when the
            // former is empty.
            if (!TextUtils.isEmpty(nbAppType)) {
                appInfo.nbAppType = nbAppType;
            } else {
                appInfo.nbAppType = JSONUtils.getString(launchParams , "nat");
            }

            // 5. ==============preset =================

            int preset = JSONUtils.getInt(jobj , "preset");
            if (preset != 0) {
                extendInfo.put("preset" , preset);
            }

            // Serialized at this point, so keys must be put into extendInfo before this line to
            // reach extend_info_jo.
            appInfo.extend_info_jo = extendInfo.toJSONString();

            appInfo.third_platform = jobj.getString("third_platform");
            appInfo.app_type = JSONUtils.getInt(jobj , "app_type");
            appInfo.app_channel = JSONUtils.getInt(jobj , "app_channel");

            appInfo.main_url = JSONUtils.getString(jobj , "main_url");
            appInfo.system_max = JSONUtils.getString(jobj , "system_max");
            appInfo.system_min = JSONUtils.getString(jobj , "system_min");
            // The JSON key "download_type" fills the auto_install field.
            appInfo.auto_install = JSONUtils.getInt(jobj , "download_type");

            appInfo.icon_url = JSONUtils.getString(jobj , "icon_url");
            String appDist = JSONUtils.getString(jobj , "app_dist" , null);
            // Covers both a missing and an empty "app_dist" value.
            if (TextUtils.isEmpty(appDist)) {
                // 当后台没有填写该字段表示国内应用包
                appDist = "CN";
            }
            appInfo.appDist = appDist;

            String release_type_temp = JSONUtils.getString(jobj,"release_type");
            appInfo.release_type = release_type_temp;
            // An empty or missing release_type becomes "ONLINE".
            if(TextUtils.isEmpty(appInfo.release_type)){
                appInfo.release_type = "ONLINE";
            }
            // For this one app id, app_channel is forced to 4, overriding the value read from
            // "app_channel" above.
            if("66666672".equals(appInfo.app_id)){
                RVLogger.d("MRV.AriverRes:ResourcePresetProxyImpl","appInfo.app_id set app_channel 4 " + appInfo.app_id);
                appInfo.app_channel = 4;
            }

        }

        return appInfo;
    }
}
