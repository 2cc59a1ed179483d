// Stand-in for the mini-program container kernel (host, not rebuilt): Bundle helpers.
package com.alibaba.ariver.kernel.common.utils;

import android.os.Bundle;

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
}
