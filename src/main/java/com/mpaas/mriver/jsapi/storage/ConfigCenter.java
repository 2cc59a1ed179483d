/*
 * Reads storage, download and encryption switches and values from the runtime config service, one
 * key per method, fetching the value again on every call with nothing cached. Boolean switches are
 * compared as strings, so for default-on features only an exact "false" turns them off, and for
 * default-off features only an exact or case-insensitive "true" (or "YES") flips them. Two keys
 * hold JSON objects that two methods each read: one for delayed DB closing, one for size-model
 * deletion. The class holds no state, so its methods can be called in any order.
 */
package com.mpaas.mriver.jsapi.storage;

import android.text.TextUtils;

import com.alibaba.ariver.app.api.Page;
import com.alibaba.ariver.kernel.common.RVProxy;
import com.alibaba.ariver.kernel.common.service.RVConfigService;
import com.alibaba.ariver.kernel.common.utils.BundleUtils;
import com.alibaba.ariver.kernel.common.utils.JSONUtils;
import com.alibaba.ariver.kernel.common.utils.RVLogger;
import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONArray;
import com.alibaba.fastjson.JSONObject;
import com.alipay.mobile.framework.MpaasClassInfo;

/**
 * 配置中心
 */
@MpaasClassInfo(ExportJarName = "unknown", Level = "product", Product = ":com-mpaas-mriver-mriverjsapi")
public class ConfigCenter{

    /**
     * @return 是否需要压缩，默认开启
     */
    public static boolean enableGZIP() {
        // The comparison is case-sensitive, so an unset value or "False" leaves gzip on; only the
        // exact string "false" disables it.
        String enableGZIP = RVProxy.get(RVConfigService.class).getConfig("ta_file_enable_gzip", null);
        return !TextUtils.equals("false", enableGZIP);
    }

    /**
     * @return 是否关闭 prepareDBLoad，默认开启 prepareDBLoad
     */
    public static boolean closeDBPrepareLoad() {
        String closeDBPrepareLoad = RVProxy.get(RVConfigService.class).getConfig("ta_file_close_db_prepare_load", null);
        // Only the exact string "true" closes prepare load; "TRUE" or an unset value keeps it
        // running.
        return TextUtils.equals("true", closeDBPrepareLoad);
    }

    /**
     * 是否检查下载链接是否合法，默认开启
     */
    public static boolean enableCheckDownloadUrl(){
        // Same rule as enableGZIP: any value other than the exact "false" keeps the check on.
        String enableCheckDownloadUrl = RVProxy.get(RVConfigService.class).getConfig("ta_file_enable_check_download_url", null);
        return !TextUtils.equals("false", enableCheckDownloadUrl);
    }

    /**
     * 配置为 appId 数组，包含 "all" 或当前 appId 时使用 AntKV
     */
    public static boolean useAntKVConfig(String appId){
        String isUseAntKVAppIdArrayString = RVProxy.get(RVConfigService.class).getConfig("ta_file_storage_use_antKV", "");
        if(TextUtils.isEmpty(isUseAntKVAppIdArrayString)) {
            return false;
        }
        // Malformed JSON is not caught here, so the parse exception propagates to the caller
        // instead of returning false.
        JSONArray isUseAntKVAppIdArray = JSON.parseArray(isUseAntKVAppIdArrayString);
        if (isUseAntKVAppIdArray == null || isUseAntKVAppIdArray.size() <= 0) {
            return false;
        }
        // "all" is checked before the appId, so ["all"] enables AntKV for every app, including a
        // null appId.
        if(isUseAntKVAppIdArray.contains("all")){
            return true;
        }
        // Matching uses element equality, so a numeric entry such as [2021] does not match the
        // string appId "2021".
        if(isUseAntKVAppIdArray.contains(appId)){
            return true;
        }
        return false;
    }


    public static boolean enableAutoCloseDBConnection(){
        String enableAutoCloseDBConnection = RVProxy.get(RVConfigService.class).getConfig("ta_file_enable_storage_auto_close", "");
        // Off unless the value is exactly "true".
        return TextUtils.equals("true", enableAutoCloseDBConnection);
    }

    /**
     * 延迟关闭db连接的灰度开关，默认是false
     */
    public static boolean enableDelayCloseDBConnection(){
        boolean enableDelay = false;
        String delayCloseDBConfig = RVProxy.get(RVConfigService.class).getConfig("ta_file_delay_close_db_config", null);
        if(!TextUtils.isEmpty(delayCloseDBConfig)){
            try {
                // Expects an object such as {"enableDelay":"true","delayTime":"3000"}; any parse
                // failure is swallowed and the switch stays false.
                JSONObject jsonObject = JSON.parseObject(delayCloseDBConfig);
                String enableDelayStr = JSONUtils.getString(jsonObject, "enableDelay");
                // Boolean.parseBoolean ignores case and returns false for null, so "TRUE" enables
                // and a missing field disables.
                enableDelay = Boolean.parseBoolean(enableDelayStr);
            } catch (Exception e) {
            }
        }
        return enableDelay;
    }

    public static boolean shouldRemoveTinyAppSource(){
        boolean should = true;
        String closeRemoveStartParams = RVProxy.get(RVConfigService.class).getConfig("ta_file_close_remove_tinySource", null);
        // Removal is on by default; only "YES" in any letter case turns it off.
        if ("YES".equalsIgnoreCase(closeRemoveStartParams)) {
            should = false;
        }
        return should;
    }

    /**
     * sizeKey 重复时是否删除 sizeModel
     */
    public static boolean deleteSizeModelWhenSizeKeyDuplicated(){
        String deleteSizeModelConfig = RVProxy.get(RVConfigService.class).getConfig("ta_file_delete_storage_sizeModel_config", null);
        if(TextUtils.isEmpty(deleteSizeModelConfig)){
            return false;
        }
        // Shares its key with the count method below; unlike the delay-close readers, a parse
        // failure here is not caught.
        JSONObject jsonObject = JSON.parseObject(deleteSizeModelConfig);
        String shouldDelete = JSONUtils.getString(jsonObject, "shouldDelete");
        // Requires the string "true"; a JSON boolean true read back through getString would have
        // to render as "true" to match.
        return TextUtils.equals("true", shouldDelete);
    }

    /**
     * sizeKey 重复时删除 sizeModel 的数量
     */
    public static int deleteSizeModelCountWhenSizeKeyDuplicated(){
        String deleteSizeModelConfig = RVProxy.get(RVConfigService.class).getConfig("ta_file_delete_storage_sizeModel_config", null);
        if(TextUtils.isEmpty(deleteSizeModelConfig)){
            return 0;
        }
        JSONObject jsonObject = JSON.parseObject(deleteSizeModelConfig);
        String mCount = JSONUtils.getString(jsonObject, "count");
        if(!TextUtils.isEmpty(mCount)){
           // A non-integer such as "3.5" throws NumberFormatException, which is not caught here.
           return Integer.parseInt(mCount);
        }
        return 0;
    }

    /**
     * 获取小程序单独的存储大小配置
     */
    public static String getStorageSizeConfig(){
        // Returned unparsed; callers are responsible for interpreting the per-app size format.
        return RVProxy.get(RVConfigService.class).getConfig("ta_storage_size_appid_level", null);
    }

    /**
     * 延迟关闭DB的时间
     */
    public static long getDelayCloseDBTime(){
        long closeDBTime = 0;
        String delayCloseDBConfig = RVProxy.get(RVConfigService.class).getConfig("ta_file_delay_close_db_config", null);
        if(!TextUtils.isEmpty(delayCloseDBConfig)){
            try {
                JSONObject jsonObject = JSON.parseObject(delayCloseDBConfig);
                String delayTimeStr = JSONUtils.getString(jsonObject, "delayTime");
                // A missing delayTime gives null, and Long.valueOf then throws; the catch leaves
                // 0, so {"enableDelay":"true"} alone yields a delay of 0.
                closeDBTime = Long.valueOf(delayTimeStr);
            } catch (Exception e) {
            }
        }
        return closeDBTime;
    }

    /**
     * 配置为空或 appId 为空时允许访问；"all" 允许，"none" 拒绝，否则按逗号分隔的 appId 列表判断
     */
    public static boolean isInAccessExternalPathWhiteList(Page page) {
        boolean inWhitelist = true;
        String allowAccessExternalStorageWhiteList = RVProxy.get(RVConfigService.class).getConfig("ta_allow_access_external_storage_white_list", null);
        // The appId comes from the page's start params, not from the API context.
        String appId = BundleUtils.getString(page.getStartParams(), "appId");
        // Access is open by default: an unset whitelist or a page without an appId is allowed.
        if (TextUtils.isEmpty(allowAccessExternalStorageWhiteList)
                || TextUtils.isEmpty(appId)) {
            return inWhitelist;
        }

        // "all" and "none" are matched case-sensitively and only as the whole value; "ALL" falls
        // through to list matching.
        if ("all".equals(allowAccessExternalStorageWhiteList)) {
            inWhitelist = true;
        } else if ("none".equals(allowAccessExternalStorageWhiteList)) {
            inWhitelist = false;
        } else {
            // List entries are trimmed, so a config of "a1, b2" allows appId "b2"; matching itself
            // is exact and case-sensitive.
            inWhitelist = false;
            try {
                String[] appIds = allowAccessExternalStorageWhiteList.split(",");
                for (String tmpAppId : appIds) {
                    if (appId.equals(tmpAppId.trim())) {
                        inWhitelist = true;
                        break;
                    }
                }
            } catch (Throwable e) {
                RVLogger.e("ConfigCenter", e);
            }
        }


        return inWhitelist;
    }

    /**
     * 是否启用加密storage
     * @return 是否需要加密
     */
    public static boolean enableEncryptString() {
        String enableEncryptString = RVProxy.get(RVConfigService.class).getConfig("ta_enable_storage_encrypt", null);
        // Off by default; "true" in any letter case enables encryption.
        return "true".equalsIgnoreCase(enableEncryptString);
    }
}
