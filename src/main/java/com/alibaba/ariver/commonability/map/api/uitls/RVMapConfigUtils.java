/*
 * Reads configuration through the RVConfigService held in MapSDKProxyPool and turns raw strings,
 * JSON objects and JSON arrays into booleans, ints and longs. The three raw readers return null
 * when no service is registered. The typed readers built on them fall back to the caller's default
 * when the service, the key or a parsable value is missing, and the array check falls back to
 * false.
 */
package com.alibaba.ariver.commonability.map.api.uitls;

import android.text.TextUtils;

import com.alibaba.ariver.commonability.map.MapSDKProxyPool;
import com.alibaba.ariver.kernel.common.service.RVConfigService;
import com.alibaba.ariver.kernel.common.utils.JSONUtils;
import com.alibaba.fastjson.JSONArray;
import com.alibaba.fastjson.JSONObject;
import com.alipay.mobile.framework.MpaasClassInfo;

@MpaasClassInfo(ExportJarName = "unknown", Level = "product", Product = ":com-alibaba-ariver-commonability")
public class RVMapConfigUtils {

    private static final String FALSE_INT_STRING = "0";
    private static final String TRUE_INT_STRING = "1";

    /**
     * Looks up configId in the group's JSON object, then the "default" key. -1 marks "not found",
     * so a stored -1 also counts as missing. Only 1 gives true: for {"default":0} and an absent
     * configId the result is false.
     */
    public static boolean getConfigBooleanOfJSONObject(String groupId, String configId, boolean defaultValue) {
        JSONObject data = getConfigJSONObject(groupId);
        int intValue = -1;
        if (data != null) {
            if (!TextUtils.isEmpty(configId)) {
                intValue = JSONUtils.getInt(data, configId, -1);
            }
            if (intValue == -1) {
                intValue = JSONUtils.getInt(data, "default", -1);
            }
        }
        if (intValue != -1) {
            defaultValue = intValue == 1;
        }
        return defaultValue;
    }

    /**
     * Same lookup order as the boolean variant, but Integer.MIN_VALUE is the sentinel. For
     * {"default":5} and a missing configId the result is 5, and a null object returns
     * defaultValue.
     */
    public static int getConfigIntOfJSONObject(String groupId, String configId, int defaultValue) {
        JSONObject data = getConfigJSONObject(groupId);
        int intValue = Integer.MIN_VALUE;
        if (data != null) {
            if (!TextUtils.isEmpty(configId) && data.containsKey(configId)) {
                intValue = JSONUtils.getInt(data, configId, Integer.MIN_VALUE);
            }
            if (intValue == Integer.MIN_VALUE && data.containsKey("default")) {
                intValue = JSONUtils.getInt(data, "default", Integer.MIN_VALUE);
            }
        }
        if (intValue == Integer.MIN_VALUE) {
            intValue = defaultValue;
        }
        return intValue;
    }

    public static JSONObject getConfigJSONObject(String key) {
        RVConfigService configService = MapSDKProxyPool.INSTANCE.configService.get();
        return configService == null ? null : configService.getConfigJSONObject(key);
    }

    /**
     * Asymmetric parse: with a true default any value except "0" stays true, while with a false
     * default only "1" turns it true, so "yes" leaves either default unchanged.
     */
    public static boolean getConfigBooleanOfIntString(String key, boolean defaultValue) {
        String value = getConfig(key);
        if (value != null) {
            if (defaultValue) {
                defaultValue = !FALSE_INT_STRING.equals(value);
            } else {
                defaultValue = TRUE_INT_STRING.equals(value);
            }
        }
        return defaultValue;
    }

    /**
     * Empty, non-numeric or out-of-range strings throw inside the parse and leave the default in
     * place; getConfigInt below behaves the same way for int.
     */
    public static long getConfigLong(String key, long defaultValue) {
        long duration = defaultValue;
        String value = getConfig(key);
        if (value != null) {
            try {
                duration = Long.parseLong(value);
            } catch (Exception ignore) {

            }
        }
        return duration;
    }

    public static int getConfigInt(String key, int defaultValue) {
        int duration = defaultValue;
        String value = getConfig(key);
        if (value != null) {
            try {
                duration = Integer.parseInt(value);
            } catch (Exception ignore) {

            }
        }
        return duration;
    }

    public static String getConfig(String configKey) {
        RVConfigService configService = MapSDKProxyPool.INSTANCE.configService.get();
        return configService == null ? null : configService.getConfigWithProcessCache(configKey, null);
    }

    /**
     * True if the array holds value or the entry "all"; with ["all"] any value, even null or
     * empty, matches.
     */
    public static boolean getConfigBooleanOfJSONArray(String key, String value) {
        JSONArray data = getConfigJSONArray(key);
        return data != null && ((!TextUtils.isEmpty(value) && data.contains(value)) || data.contains("all"));
    }

    public static JSONArray getConfigJSONArray(String configKey) {
        RVConfigService configService = MapSDKProxyPool.INSTANCE.configService.get();
        return configService == null ? null : configService.getConfigJSONArray(configKey);
    }
}
