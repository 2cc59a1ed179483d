/*
 * Keeps the device-specific AR settings current by pulling five named entries from the framework
 * ConfigService into DeviceConfigUtils' string store and building one cached ARScanConfig from
 * them. updateConfig, run inline or on ARTaskExecutor, stores each fetched string, flags the
 * matching parsed DeviceConfig for re-parse, and passes the SLAM vocabulary entry to the SLAM
 * ConfigManager. getArScanConfig forces a blocking update until one has succeeded, then re-parses
 * the other four entries into the shared ARScanConfig only when that object reports it needs an
 * update.
 */
package com.alipay.mobile.scan.arplatform.config;

import android.text.TextUtils;

import com.alipay.android.phone.slam.ConfigManager;
import com.alipay.mobile.base.config.ConfigService;
import com.alipay.mobile.framework.LauncherApplicationAgent;
import com.alipay.mobile.framework.MpaasClassInfo;
import com.alipay.mobile.scan.arplatform.Logger;
import com.alipay.mobile.scan.arplatform.util.ARTaskExecutor;

@MpaasClassInfo(ExportJarName = "unknown", Level = "product", Product = ":android-phone-wallet-arplatform")
public class DeviceConfigManager {
    private static final String AR_3D_RENDERING_CONFIG = "AR_3D_RENDERING_CONFIG";
    private static final String AR_FOCUS_MODE_CONFIG = "AR_FOCUS_MODE_CONFIG";
    private static final String AR_RECORDING_CONFIG = "AR_RECORDING_CONFIG";
    private static final String AR_SLAM_VOC_BIN = "AR_SLAM_VOC_BIN";
    private static final String AR_SLAM_WHITE_LIST = "AR_SLAM_WHITE_LIST";
    private static final String TAG = "DeviceConfigManager";
    private static DeviceConfigManager mInstance;
    /**
     * Fetched in this order on each update; all but AR_SLAM_VOC_BIN are parsed into ARScanConfig
     * by getArScanConfig, while AR_SLAM_VOC_BIN goes only to the SLAM ConfigManager.
     */
    private static final String[] deviceConfigKeys = {AR_3D_RENDERING_CONFIG, AR_RECORDING_CONFIG, AR_SLAM_WHITE_LIST, AR_SLAM_VOC_BIN, AR_FOCUS_MODE_CONFIG};
    private ARScanConfig arScanConfig = null;
    /**
     * Set only after a ConfigService was found and every key was processed without an exception;
     * while it is false, each getArScanConfig call runs a synchronous update.
     */
    private volatile boolean updateConfigYet = false;

    private DeviceConfigManager() {
    }

    public static DeviceConfigManager getInstance() {
        if (mInstance == null) {
            synchronized (DeviceConfigManager.class) {
                if (mInstance == null) {
                    mInstance = new DeviceConfigManager();
                }
            }
        }
        return mInstance;
    }

    public void updateConfig(boolean async) {
        if (async) {
            ARTaskExecutor.execute(new Runnable() {
                public void run() {
                    DeviceConfigManager.this.updateConfigInner();
                }
            });
        } else {
            updateConfigInner();
        }
    }

    private void updateConfigInner() {
        try {
            ConfigService configService = (ConfigService) LauncherApplicationAgent.getInstance().getMicroApplicationContext().findServiceByInterface(ConfigService.class.getName());
            if (configService != null) {
                Logger.d(TAG, "updateConfigInner");
                // A null value leaves any earlier stored string in place, and putConfigContent
                // drops an empty one. The cached parse is flagged either way, so the next
                // getDeviceConfig re-parses from whatever the store now holds.
                for (String key : deviceConfigKeys) {
                    String value = configService.getConfig(key);
                    Logger.d(TAG, "getConfig: key " + key + ", value " + value);
                    if (value != null) {
                        DeviceConfigUtils.putConfigContent(key, value);
                    }
                    DeviceConfigUtils.setDeviceConfigNeedUpdate(key);
                }
                // Read back from the store rather than from this fetch, so a previously stored
                // vocabulary entry is passed on again even when this fetch returned null.
                final String content = DeviceConfigUtils.getConfigValue(AR_SLAM_VOC_BIN, null);
                if (!(content == null || content.isEmpty())) {
                    ARTaskExecutor.execute(new Runnable() {
                        public void run() {
                            DeviceConfigManager.parseSlamVocBinConfig(content);
                        }
                    });
                }
                this.updateConfigYet = true;
            }
        } catch (Throwable e) {
            Logger.e(TAG, "updateConfigInner", e);
        }
    }

    /**
     * Empty input is ignored and any failure is only logged, so a bad entry cannot abort the
     * caller.
     */
    public static void parseSlamVocBinConfig(String content) {
        if (!TextUtils.isEmpty(content)) {
            try {
                ConfigManager.getInstance().updateVocBinFileInfo(content);
            } catch (Throwable th) {
                Logger.e(TAG, "parseSlamVocBinConfig exp");
            }
        }
    }

    public ARScanConfig getArScanConfig() {
        if (this.arScanConfig == null) {
            this.arScanConfig = new ARScanConfig();
        }
        // Blocks the calling thread on the config fetch; if no ConfigService is found, this
        // repeats on every call.
        if (!this.updateConfigYet) {
            Logger.d(TAG, "Config is empty, update config now");
            updateConfig(false);
        }
        if (!this.arScanConfig.isNeedUpdate()) {
            return this.arScanConfig;
        }
        // getDeviceConfig returns null when an entry is missing, empty or matches no rule for this
        // device, and that null is passed to the parser as is.
        DeviceConfig device3DRenderingConfig = DeviceConfigUtils.getDeviceConfig(AR_3D_RENDERING_CONFIG);
        ARScanConfig.parse3DRenderingDeviceConfig(this.arScanConfig, device3DRenderingConfig);
        DeviceConfig recordingConfig = DeviceConfigUtils.getDeviceConfig(AR_RECORDING_CONFIG);
        ARScanConfig.parseRecordingDeviceConfig(this.arScanConfig, recordingConfig);
        DeviceConfig slamConfig = DeviceConfigUtils.getDeviceConfig(AR_SLAM_WHITE_LIST);
        ARScanConfig.parseSlamDeviceConfig(this.arScanConfig, slamConfig);
        DeviceConfig focusModeConfig = DeviceConfigUtils.getDeviceConfig(AR_FOCUS_MODE_CONFIG);
        ARScanConfig.parseFocusModeConfig(this.arScanConfig, focusModeConfig);
        this.arScanConfig.updateLastTime();
        Logger.d(TAG, "getArScanConfig: config=" + this.arScanConfig);
        return this.arScanConfig;
    }
}
