// Stand-in for the mini-program container kernel (host, not rebuilt): fastjson helpers.
package com.alibaba.ariver.kernel.common.utils;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONArray;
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

    public static int getInt(JSONObject object, String key) {
        return getInt(object, key, 0);
    }

    public static int getInt(JSONObject object, String key, int defaultValue) {
        if (object == null || !object.containsKey(key)) {
            return defaultValue;
        }
        try {
            Integer value = object.getInteger(key);
            return value == null ? defaultValue : value;
        } catch (Exception e) {
            return defaultValue;
        }
    }

    public static String getString(JSONObject object, String key) {
        return getString(object, key, null);
    }

    public static String getString(JSONObject object, String key, String defaultValue) {
        if (object == null || !object.containsKey(key)) {
            return defaultValue;
        }
        String value = object.getString(key);
        return value == null ? defaultValue : value;
    }

    public static JSONObject getJSONObject(JSONObject object, String key, JSONObject defaultValue) {
        Object value = object == null ? null : object.get(key);
        return value instanceof JSONObject ? (JSONObject) value : defaultValue;
    }

    public static JSONArray getJSONArray(JSONObject object, String key, JSONArray defaultValue) {
        Object value = object == null ? null : object.get(key);
        return value instanceof JSONArray ? (JSONArray) value : defaultValue;
    }

    public static boolean contains(JSONObject object, String key) {
        return object != null && object.containsKey(key);
    }
}
