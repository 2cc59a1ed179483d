// Stand-in for the H5 container's helpers: JSON reads and the provider registry.
package com.alipay.mobile.nebula.util;

import com.alibaba.fastjson.JSONObject;

import java.util.HashMap;
import java.util.Map;

public class H5Utils {
    private static final Map<String, Object> providers = new HashMap<>();

    /** The value under key as text, or "" when there is none. */
    public static String getString(JSONObject json, String key) {
        Object value = json == null ? null : json.get(key);
        return value == null ? "" : String.valueOf(value);
    }

    public static void setProvider(String name, Object provider) {
        providers.put(name, provider);
    }

    public static Object getProvider(String name) {
        return providers.get(name);
    }
}
