/*
 * Converts per-app and global configuration between JSON and TaConfigBean. infoToDirectBean takes
 * the "directConfigs" object under "configInfo" and merges it with the bean's decrypted stored
 * direct configs through updateDataVersion and isLocalConfigNewer. It then stores the result
 * encrypted on the bean and passes it to ConfigManager2. The two CDN helpers store an encrypted
 * JSON string and its md5 on a bean. TaJsonObject2MemMap flattens direct configs into a plain
 * key-to-value map.
 */
package com.mpaas.mriver.resource.storage.dbdao;

import android.text.TextUtils;

import com.alibaba.ariver.kernel.common.utils.JSONUtils;
import com.alibaba.ariver.kernel.common.utils.RVLogger;
import com.alibaba.fastjson.JSONObject;
import com.alipay.android.phone.mobilesdk.storage.encryption.AlipaySecurityEncryptor;
import com.mpaas.mriver.resource.biz.config.ConfigManager2;
import com.mpaas.mriver.resource.storage.dbbean.TaConfigBean;

import java.util.Iterator;
import java.util.Map;
import java.util.Set;
import java.util.concurrent.ConcurrentHashMap;

@SuppressWarnings("ALL")
public class TaConfigBeanUtils {

    /**
     * True only for a non-null object that has a "configInfo" key, even when that key's value is
     * null.
     */
    public static boolean containsConfigInfo(JSONObject info) {
        return !(info == null || !info.containsKey("configInfo"));
    }

    /**
     * 主要针对直达配置的更新
     */
    public static TaConfigBean infoToDirectBean(TaConfigBean bean, String appId, JSONObject appExtendInfoJson, TaConfigBean cdnGlobalConfig, String scene) {
        // Returns null without touching the bean when an input is null or configInfo is missing or
        // empty. When directConfigs is absent, the bean comes back unchanged.
        if (bean == null || appExtendInfoJson == null) {
            return null;
        }

        JSONObject taConfigJson = JSONUtils.getJSONObject(appExtendInfoJson, "configInfo", null);
        if (taConfigJson == null || taConfigJson.isEmpty()) {
            RVLogger.e("TaConfigBeanUtils", "taConfigJson == null");
            return null;
        }

        JSONObject appDirectConfigs = JSONUtils.getJSONObject(taConfigJson, "directConfigs", null);
        if (appDirectConfigs != null) {
            // 从前端传入的配置信息中找到本地配置，并更新本地配置
            String oldJson = AlipaySecurityEncryptor.decryptString(bean.getDirectConfigs());
            // Merges only when the stored configs decrypt to non-empty text. Otherwise the
            // incoming configs are stored as they are.
            if (!TextUtils.isEmpty(oldJson)) {
                appDirectConfigs = updateDataVersion(oldJson, appDirectConfigs);
            }

            // The merged object is serialized, encrypted and set on the bean. The same unencrypted
            // object is handed to ConfigManager2, so the in-memory configs match what will be
            // saved.
            String directConfigs = AlipaySecurityEncryptor.encrypt(appDirectConfigs.toJSONString());
            TextUtils.isEmpty(directConfigs);

            bean.setDirectConfigs(directConfigs);
            ConfigManager2.getInstance().updateDirectConfigs(appId, appDirectConfigs);
        }

        return bean;
    }

    /**
     * updateDataVersion 更新流程
     * 更新本地配置值，与从前端传入的配置值相比较，保留两者之间dataVersion，较大的一方
     * <p>
     * 因直达配置的传入方式都是直接整份替换，
     * 在本地已有配置存在，但从前端传入的多条配置里不包含已有配置的情况下，
     * 会丢弃本地已有配置。
     */
    public static JSONObject updateDataVersion(String oldJson, JSONObject appDirectConfigs) {
        // 如果本地无配置，直接返回前端传入值
            JSONObject tempJson = JSONUtils.parseObject(oldJson);
            if (tempJson == null || tempJson.isEmpty()) {
                return appDirectConfigs;
            }

        Set<String> oldKeys = tempJson.keySet();
        // 如果本地直达为空，同样直接返回
        if (tempJson.isEmpty()) {
            return appDirectConfigs;
        }

        // Compares only keys present both locally and in the incoming object. Incoming-only keys
        // pass through unchanged because the incoming object is what gets returned.
        for (Object keyOld : oldKeys) {

            if (keyOld instanceof String) {
                String keyOldKey = (String) keyOld;
                // 如果本地存在，更新值有传入，则进行版本比较
                if (appDirectConfigs.containsKey(keyOldKey) && isLocalConfigNewer(keyOldKey, JSONUtils.getJSONObject(tempJson, keyOldKey, null), JSONUtils.getJSONObject(appDirectConfigs, keyOldKey, null))) {
                    // Writes into the caller's appDirectConfigs, so the argument itself is
                    // modified as well as returned.
                    appDirectConfigs.put(keyOldKey, JSONUtils.getJSONObject(tempJson, keyOldKey, null));
                    RVLogger.d("TaConfigBeanUtils", "updateDataVersion success for key = " + keyOldKey);
                }
            }
        }
        return appDirectConfigs;
    }

    /**
     * compareDataVersion
     * 目前仅适用于updateDataVersion方法。
     * <p>
     * 本地较大，返回true，更新至配置更新值中。
     * 本地小于或者等于更新值，返回false，保留更新值。
     *
     * @param key            log作用
     * @param oldConfigValue 本地已有配置
     * @param appConfigValue 更新值
     */
    private static boolean isLocalConfigNewer(String key, JSONObject oldConfigValue, JSONObject appConfigValue) {
        // Example: a local dataVersion of 5 against an incoming 3 gives true, so the local entry
        // wins. A missing or unreadable dataVersion counts as -1, so a local 2 beats an incoming
        // entry that has none. Equal versions keep the incoming entry.
        if (oldConfigValue == null || appConfigValue == null) {
            return false;
        }

        // 配置json信息无版本时，默认为-1
        long dataVersionOld = -1;
        try {
            dataVersionOld = oldConfigValue.getLong("dataVersion");
        } catch (Exception e) {
        }

        long dataVersionNew = -1;
        try {
            dataVersionNew = appConfigValue.getLong("dataVersion");
        } catch (Exception e) {
        }

        if (dataVersionOld > dataVersionNew) {
            RVLogger.d("TaConfigBeanUtils", "compareDataVersion return true key = " + key);
            return true;
        } else {
            return false;
        }
    }

    /**
     * Overwrites the bean's CDN configs and md5. Unlike infoToCdnConfigsBean, it accepts an empty
     * md5 and checks only the bean and the JSON text.
     */
    public static TaConfigBean infoToGlobalBean(TaConfigBean bean, String resultJson, String globalMd5) {
        if (bean == null || TextUtils.isEmpty(resultJson)) {
            return null;
        }

        bean.setCdnConfigs(AlipaySecurityEncryptor.encrypt(resultJson));
        bean.setCdnMd5(globalMd5);
        return bean;
    }

    //cdn配置add
    public static TaConfigBean infoToCdnConfigsBean(TaConfigBean bean, String resultJson, String md5) {
        // Returns null, leaving the bean untouched, if the bean is null or either string is empty.
        // Otherwise it encrypts the JSON before storing it with its md5.
        if (bean == null || TextUtils.isEmpty(resultJson) || TextUtils.isEmpty(md5)) {
            return null;
        }

        bean.setCdnConfigs(AlipaySecurityEncryptor.encrypt(resultJson));
        bean.setCdnMd5(md5);
        return bean;
    }

    /**
     * Keeps only entries whose value is a non-empty JSON object with a non-empty "value" string.
     * For example, {"a":{"value":"1"},"b":{}} yields {a=1}. Returns null for null or empty input.
     * On an error, it returns the entries added so far.
     */
    public static Map TaJsonObject2MemMap(JSONObject directConfigs) {
        if (directConfigs == null || directConfigs.isEmpty()) {
            return null;
        }
        Map<String, String> taConfigMap = new ConcurrentHashMap<>();
        /**
         * 仅添加值，无介绍，以提高效率
         */
        try {
            Iterator<String> itr = directConfigs.keySet().iterator();
            while (itr.hasNext()) {
                String key = itr.next();
                JSONObject value = JSONUtils.getJSONObject(directConfigs, key, null);
                if (value == null || value.isEmpty()) {
                    continue;
                }
                String formattedValue = JSONUtils.getString(value, "value");
                if (TextUtils.isEmpty(formattedValue)) {
                    continue;
                }
                taConfigMap.put(key, formattedValue);
            }
        } catch (Throwable t) {
            RVLogger.e("TaConfigBeanUtils", t);
        }

        return taConfigMap;
    }
}
