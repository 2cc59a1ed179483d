// Stand-in for the mini-program container kernel (host, not rebuilt): fastjson helpers.
package com.alibaba.ariver.kernel.common.utils;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONObject;

public class JSONUtils {
    public static JSONObject parseObject(String text) {
        if (text == null || text.isEmpty()) {
            return null;
        }
        try {
            return JSON.parseObject(text);
        } catch (Exception e) {
            RVLogger.e("JSONUtils", "parseObject " + text, e);
            return null;
        }
    }

    public static boolean getBoolean(JSONObject object, String key, boolean defaultValue) {
        if (object == null || !object.containsKey(key)) {
            return defaultValue;
        }
        Boolean value = object.getBoolean(key);
        return value == null ? defaultValue : value;
    }
}
