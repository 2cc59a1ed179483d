/*
 * Wraps a private preferences file used for resource storage with typed static getters and
 * setters. Each accessor fetches the application context first. When no context is available,
 * reads return the caller's default and writes do nothing. One string reader uses the app's
 * default preferences file instead of the private one.
 */
package com.mpaas.mriver.resource.api.util;

import android.content.Context;
import android.content.SharedPreferences;
import android.preference.PreferenceManager;

/**
 * 对SharedPref进行封装
 *
 */
public class MRResourceSharedPref {
    /**
     * Created lazily on the first call to get and reused afterwards, so the context passed on
     * later calls is ignored.
     */
    private static SharedPreferences storagePrefs = null;

    public static SharedPreferences get(Context context) {
        if (storagePrefs == null) {
            storagePrefs = context.getSharedPreferences("mriver_resource_storage", Context.MODE_PRIVATE);
        }
        return storagePrefs;
    }


    private static SharedPreferences getDefaultSharedPrefs(Context context) {
        return PreferenceManager.getDefaultSharedPreferences(context);
    }

    public static String getString(String key, String defaultValue) {
        String defaultStr = defaultValue;
        Context context = MRAppUtil.getAppContext();
        if (context != null) {
            defaultStr = get(context).getString(key, defaultValue);
        }
        return defaultStr;
    }

    /**
     * Reads from the default shared preferences, not the mriver_resource_storage file, so values
     * written by setString are not visible here.
     */
    public static String getStringFromDefault(String key, String defaultValue) {
        String defaultStr = defaultValue;
        Context context = MRAppUtil.getAppContext();
        if (context != null) {
            defaultStr = getDefaultSharedPrefs(context).getString(key, defaultValue);
        }
        return defaultStr;
    }


    /**
     * All writers use apply, which updates the in-memory values at once and persists them to disk
     * in the background without reporting failure.
     */
    public static void setString(String key, String value) {
        Context context = MRAppUtil.getAppContext();
        if (context != null) {
            get(context).edit().putString(key, value).apply();
        }
    }

    public static boolean getBoolean(String key, boolean defaultValue) {
        boolean res = defaultValue;
        Context context = MRAppUtil.getAppContext();
        if (context != null) {
            res = get(context).getBoolean(key, defaultValue);
        }
        return res;
    }

    public static void setBoolean(String key, boolean value) {
        Context context = MRAppUtil.getAppContext();
        if (context != null) {
            get(context).edit().putBoolean(key, value).apply();
        }
    }

    public static long getLong(String key, long defaultValue) {
        long res = defaultValue;
        Context context = MRAppUtil.getAppContext();
        if (context != null) {
            res = get(context).getLong(key, defaultValue);
        }
        return res;
    }

    public static void setLong(String key, long value) {
        Context context = MRAppUtil.getAppContext();
        if (context != null) {
            get(context).edit().putLong(key, value).apply();
        }
    }


    public static void remove(String key) {
        Context context = MRAppUtil.getAppContext();
        if (context != null) {
            get(context).edit().remove(key).apply();
        }

    }
}
