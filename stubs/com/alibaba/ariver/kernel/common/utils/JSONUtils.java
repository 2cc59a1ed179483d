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

    public static Object getValue(JSONObject object, String key, Object defaultValue) {
        Object value = object == null ? null : object.get(key);
        return value == null ? defaultValue : value;
    }

    public static String getString(JSONObject object, String key) {
        return getString(object, key, null);
    }

    public static String getString(JSONObject object, String key, String defaultValue) {
        Object value = object == null ? null : object.get(key);
        return value == null ? defaultValue : String.valueOf(value);
    }

    public static int getInt(JSONObject object, String key, int defaultValue) {
        Object value = object == null ? null : object.get(key);
        if (value instanceof Number) {
            return ((Number) value).intValue();
        }
        try {
            return value == null ? defaultValue : Integer.parseInt(String.valueOf(value));
        } catch (NumberFormatException e) {
            return defaultValue;
        }
    }

    public static JSONObject getJSONObject(JSONObject object, String key, JSONObject defaultValue) {
        Object value = object == null ? null : object.get(key);
        return value instanceof JSONObject ? (JSONObject) value : defaultValue;
    }

    public static JSONArray parseArray(String text) {
        try {
            return text == null || text.isEmpty() ? null : JSON.parseArray(text);
        } catch (RuntimeException e) {
            return null;
        }
    }

    public static int getInt(JSONObject object, String key) {
        return getInt(object, key, 0);
    }

    public static long getLong(JSONObject object, String key, long defaultValue) {
        Object value = object == null ? null : object.get(key);
        return value instanceof Number ? ((Number) value).longValue() : defaultValue;
    }

    public static JSONArray getJSONArray(JSONObject object, String key, JSONArray defaultValue) {
        Object value = object == null ? null : object.get(key);
        return value instanceof JSONArray ? (JSONArray) value : defaultValue;
    }

    public static boolean contains(JSONObject object, String key) {
        return object != null && object.containsKey(key);
    }

    /** The JSON bytes as an object of the class, or null if they do not parse. */
    public static <T> T parseObject(byte[] bytes, Class<T> clazz) {
        try {
            return bytes == null ? null : JSON.parseObject(new String(bytes, java.nio.charset.StandardCharsets.UTF_8), clazz);
        } catch (RuntimeException e) {
            return null;
        }
    }
}
