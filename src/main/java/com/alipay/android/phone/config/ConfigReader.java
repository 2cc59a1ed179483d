/*
 * Caches one number per ArFeature in a static EnumMap. The first getValue call, or an explicit
 * load, fills it from the config service; later calls read the cache until load runs again. The
 * int getters all cast the same cached long.
 */
package com.alipay.android.phone.config;

import android.text.TextUtils;

import com.alipay.android.phone.util.LogUtil2;
import com.alipay.mobile.base.config.ConfigService;
import com.alipay.mobile.framework.LauncherApplicationAgent;
import com.alipay.mobile.framework.MpaasClassInfo;

import java.util.EnumMap;
import java.util.Map;

/**
 * Reads the ant3d switches from the config service once (load), each as a number; a key the config lacks, or
 * gives as no number, keeps the feature's default.
 */
@MpaasClassInfo(ExportJarName = "unknown", Level = "base-component", Product = ":android-phone-wallet-ant3d")
public class ConfigReader {
    private static final String TAG = "ConfigReader";
    private static final Map<ArFeature, Long> sValues = new EnumMap<>(ArFeature.class);
    private static boolean sLoaded;

    public static synchronized void load() {
        // Runs under the class lock, as getValue does, so a reader never sees the map half filled.
        sValues.clear();
        ConfigService configService = null;
        // With no micro application context, no config service is made and every feature keeps its
        // default.
        if (LauncherApplicationAgent.getInstance().getMicroApplicationContext() != null) {
            configService = new ConfigService();
        }
        for (ArFeature feature : ArFeature.values()) {
            long value = feature.defaultValue;
            String config = configService == null ? null : configService.getConfig(feature.key);
            if (!TextUtils.isEmpty(config)) {
                try {
                    // " 30 " gives 30, while "abc" or "1.5" logs a warning and keeps the default.
                    value = Long.parseLong(config.trim());
                } catch (NumberFormatException e) {
                    LogUtil2.warn(TAG, "load " + feature.key + " not a number: " + config);
                }
            }
            sValues.put(feature, value);
        }
        sLoaded = true;
    }

    public static synchronized long getValue(ArFeature feature) {
        if (!sLoaded) {
            load();
        }
        // Never null, because load puts an entry for every feature before sLoaded is set.
        return sValues.get(feature);
    }

    public static long getLong(ArFeature feature) {
        return getValue(feature);
    }

    public static int getInt(ArFeature feature) {
        return (int) getValue(feature);
    }

    public static int getIntConfig(ArFeature feature) {
        return getInt(feature);
    }

    public static int getConfigValue(ArFeature feature) {
        return getInt(feature);
    }

    public static int getFeatureValue(ArFeature feature) {
        return getInt(feature);
    }

    /**
     * Stores the GL strings in GpuInfo, separately from the cached switches.
     */
    public static void setGlInfo(String renderer, String vendor) {
        GpuInfo.renderer = renderer;
        GpuInfo.vendor = vendor;
    }
}
