// Stand-in for the mini-program container kernel (host, not rebuilt): Bundle helpers.
package com.alibaba.ariver.kernel.common.utils;

import android.os.Bundle;
import android.os.Parcelable;

public class BundleUtils {
    public static String getString(Bundle bundle, String key) {
        return getString(bundle, key, null);
    }

    public static String getString(Bundle bundle, String key, String defaultValue) {
        if (bundle == null) {
            return defaultValue;
        }
        Object value = bundle.get(key);
        return value == null ? defaultValue : String.valueOf(value);
    }

    public static int getInt(Bundle bundle, String key, int defaultValue) {
        Object value = bundle == null ? null : bundle.get(key);
        return value instanceof Number ? ((Number) value).intValue() : defaultValue;
    }

    public static long getLong(Bundle bundle, String key) {
        Object value = bundle == null ? null : bundle.get(key);
        return value instanceof Number ? ((Number) value).longValue() : 0;
    }

    public static double getDouble(Bundle bundle, String key, double defaultValue) {
        Object value = bundle == null ? null : bundle.get(key);
        return value instanceof Number ? ((Number) value).doubleValue() : defaultValue;
    }

    @SuppressWarnings("unchecked")
    public static <T extends Parcelable> T getParcelable(Bundle bundle, String key) {
        Object value = bundle == null ? null : bundle.get(key);
        return value instanceof Parcelable ? (T) value : null;
    }

    /** The bundle's values as a JSON object (nested bundles as objects). */
    public static com.alibaba.fastjson.JSONObject toJSONObject(Bundle bundle) {
        com.alibaba.fastjson.JSONObject object = new com.alibaba.fastjson.JSONObject();
        if (bundle != null) {
            for (String key : bundle.keySet()) {
                Object value = bundle.get(key);
                object.put(key, value instanceof Bundle ? toJSONObject((Bundle) value) : value);
            }
        }
        return object;
    }

    public static boolean getBoolean(Bundle bundle, String key, boolean defaultValue) {
        return bundle == null ? defaultValue : bundle.getBoolean(key, defaultValue);
    }
}
