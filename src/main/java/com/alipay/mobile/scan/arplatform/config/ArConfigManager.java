/*
 * Eager singleton that reads AR scan switches and tunables from remote configuration through
 * AlipayUtils.getConfig, one key per setting. Most getters read their key fresh on each call and
 * turn the string into a boolean, a number or a JSON-mapped bean. updateConfig instead refreshes
 * cached fields in an ARTaskExecutor task, then notifies a listener on the main thread. Boolean
 * checks follow two defaults: those written as not "false" are on when the key is missing, while
 * those testing for "true" are off unless set explicitly.
 */
package com.alipay.mobile.scan.arplatform.config;

import android.os.Handler;
import android.os.Looper;
import android.text.TextUtils;

import com.alibaba.fastjson.JSON;
import com.alipay.mobile.framework.MpaasClassInfo;
import com.alipay.mobile.scan.arplatform.Logger;
import com.alipay.mobile.scan.arplatform.util.ARTaskExecutor;
import com.alipay.mobile.scan.arplatform.util.AlipayUtils;

@MpaasClassInfo(ExportJarName = "unknown", Level = "product", Product = ":android-phone-wallet-arplatform")
public class ArConfigManager {

    private static final ArConfigManager sInstance = new ArConfigManager();
    public static final String AR_SCAN_SWITCH_FORCE_VALID = "AR_SCAN_SWITCH_FORCE_VALID";
    public static final String AR_SCAN_FORCE_HM_CODE = "AR_SCAN_FORCE_HM_CODE";
    public static final String AR_SCAN_BACKGROUND_NOT_OPEN_CAMERA = "AR_SCAN_BACKGROUND_NOT_OPEN_CAMERA";
    public static final String AR_SCAN_CLOSE_LOTTIE = "AR_SCAN_CLOSE_LOTTIE";
    public static final String AR_SCAN_RELEASE_MEMORY = "AR_SCAN_RELEASE_MEMORY";
    public static final String AR_SCAN_CLOSE_DELAY_JUMP_TO_WEB = "AR_SCAN_CLOSE_DELAY_JUMP_TO_WEB";
    public static final String HM_CODE_DEBUG_SWITCH = "HM_CODE_DEBUG_SWITCH";
    public static final String AR_SCAN_SKIP_FRAME_CONFIG = "AR_SCAN_SKIP_FRAME_CONFIG";
    public static final String AR_SCAN_EXIT_OPENURL_CONFIG = "AR_SCAN_EXIT_OPENURL_CONFIG";
    private static final String TAG = "ArConfigManager";
    private static final String AR_SCAN_CAM_SWITCH_BTN_CONFIG_YEAR = "AR_SCAN_CAM_SWITCH_BTN_CONFIG_YEAR";
    private static final String AR_SCAN_HM_CODE_SWITCH = "AR_SCAN_HM_CODE_SWITCH";
    private static final String AR_SCAN_HM_CODE_DECODER_CONFIG = "AR_SCAN_HM_CODE_DECODER_CONFIG";
    private static final String AR_SCAN_GPU_INFO_CONFIG = "AR_SCAN_GPU_INFO_CONFIG";
    private static final String AR_FU_JSON_NULL_UPLOAD_IMAGE_20 = "AR_FU_JSON_NULL_UPLOAD_IMAGE_20";
    private static final String AR_FU_REC_EMPTY_RESTART_SCAN_DELAY_20 = "AR_FU_REC_EMPTY_RESTART_SCAN_DELAY_20";
    private static final String AR_REMOTE_REC_CONFIG_20 = "lmacArRemoteRecConfig20";
    private static final String AR_RESTART_SCAN_DEFAULT_DELAY = "AR_RESTART_SCAN_DEFAULT_DELAY";
    private static final String AR_SCAN_FACE_BEAUTY_LEVEL = "AR_SCAN_FACE_BEAUTY_LEVEL";
    private static final String AR_SCAN_DOWNLOAD_VIP_PKG_NO_WIFI = "AR_SCAN_DOWNLOAD_VIP_PKG_NO_WIFI";
    private static final String AR_SCAN_CLASSIFY_CONFIG = "AR_SCAN_CLASSIFY_CONFIG";
    private static final String AR_SENSOR_CONFIG = "AR_SENSOR_CONFIG";
    private static final String AR_CAMERA_BLUR_ENABLE_CONFIG = "AR_CAMERA_BLUR_ENABLE_CONFIG";
    private static final String AR_SCAN_EVENT_CONFIG = "AR_SCAN_EVENT_CONFIG";
    private static final String AR_SCAN_JSAPI_RPC_TIMEOUT = "AR_SCAN_JSAPI_RPC_TIMEOUT";
    private static final String AR_SCAN_PAR_DEBUG = "AR_SCAN_PAR_DEBUG";
    private static final String AR_SCAN_DEGRADE_CONFIG = "AR_SCAN_DEGRADE_CONFIG";
    private static final String AR_SCAN_HARDWARE_ACCELERATE_CONFIG = "AR_SCAN_HARDWARE_ACCELERATE_CONFIG";
    private static final String AR_SCAN_ENABLE_LUCKY_CARD_HARDWARE_ACCELERATE_20 = "luckyCardHwAccelerate20";
    /**
     * Cached values in milliseconds; these defaults hold until updateConfig has finished at least
     * once.
     */
    public long fuRecEmptyRestartScanDelay = 1000;
    public long restartScanDefaultDelay = 200;
    public long arScanJsapiRpcTimeout = 6000;

    private ArConfigManager() {
    }

    public static ArConfigManager getInstance() {
        return sInstance;
    }

    public void initForce() {
    }

    public ArBannerConfig getArFuBannerConfig(){
        return null;
    }

    public ArIntroduceConfig getArFuIntroduceConfig(){
        return null;
    }

    public boolean isArFuRecOpened() {
        return false;
    }

    public boolean isYearSkinEnabled() {
        return false;
    }

    public ArBannerConfig getArBannerConfig() {
        return parseConfig(AR_SCAN_EVENT_CONFIG, ArBannerConfig.class);
    }

    public boolean getRemoteRecConfig() {
        String value = getConfigValue(AR_REMOTE_REC_CONFIG_20);
        // An empty value already passes the second test, so this is true for anything except
        // "false" in any letter case.
        return TextUtils.isEmpty(value) || !"false".equalsIgnoreCase(value);
    }

    public boolean AR_FU_JSON_NULL_UPLOAD_IMAGE_20() {
        String value = getConfigValue(AR_FU_JSON_NULL_UPLOAD_IMAGE_20);
        return "true".equalsIgnoreCase(value);
    }

    public ArHMCodeSwitch isOpen_AR_SCAN_HM_CODE_SWITCH() {
        return parseConfig(AR_SCAN_HM_CODE_SWITCH, ArHMCodeSwitch.class);
    }

    public ArHMCodeConfig AR_SCAN_HM_CODE_DECODER_CONFIG() {
        return parseConfig(AR_SCAN_HM_CODE_DECODER_CONFIG, ArHMCodeConfig.class);
    }

    /**
     * Defaults to 1.0 when the key is missing or not a number. For example, "0.6" gives 0.6, while
     * "high" logs an error and gives 1.0.
     */
    public double getFaceBeautyLevel() {
        String value = getConfigValue(AR_SCAN_FACE_BEAUTY_LEVEL);
        double beautyLevel = 1.0;
        if (!TextUtils.isEmpty(value)) {
            try {
                beautyLevel = Double.parseDouble(value);
            } catch (Exception e) {
                Logger.e(TAG, "getFaceBeautyLevel error", e);
            }
        }
        return beautyLevel;
    }

    public boolean downloadVipPkgNoWifiConfig() {
        String value = getConfigValue(AR_SCAN_DOWNLOAD_VIP_PKG_NO_WIFI);
        return !"false".equalsIgnoreCase(value);
    }

    /**
     * Boolean.valueOf does not throw, so a set value yields true only for "true" in any case
     * ("yes" gives false), while a missing key keeps true.
     */
    public boolean getEnableXNNConfigValue() {
        String xnnConfig = getConfigValue(AR_SCAN_CLASSIFY_CONFIG);
        boolean enable = true;
        if (!TextUtils.isEmpty(xnnConfig)) {
            try {
                enable = Boolean.valueOf(xnnConfig);
            } catch (Exception e) {
                Logger.e(TAG, "getEnableXNNDetectTextLineConfigValue error " + e.toString());
            }
        }
        return enable;
    }

    public boolean isSensorEnabled() {
        String value = getConfigValue(AR_SENSOR_CONFIG);
        return !"false".equalsIgnoreCase(value);
    }

    public boolean isBlurEnabled() {
        String value = getConfigValue(AR_CAMERA_BLUR_ENABLE_CONFIG);
        return !"false".equalsIgnoreCase(value);
    }

    public boolean isGpuInfoEnabled() {
        String value = getConfigValue(AR_SCAN_GPU_INFO_CONFIG);
        return !"false".equalsIgnoreCase(value);
    }

    public boolean enableParDebug(){
        String value = getConfigValue(AR_SCAN_PAR_DEBUG);
        return "true".equalsIgnoreCase(value);
    }

    public boolean isHardwareAccEnabled() {
        String value = getConfigValue(AR_SCAN_HARDWARE_ACCELERATE_CONFIG);
        return !"false".equalsIgnoreCase(value);
    }

    /**
     * Returns null when the key is empty or the JSON cannot be mapped onto cls. Errors are logged,
     * not thrown, so every caller must handle null.
     */
    private static <T> T parseConfig(String configKey, Class<T> cls) {
        String value = getConfigValue(configKey);
        if (!TextUtils.isEmpty(value)) {
            try {
                return JSON.parseObject(value, cls);
            } catch (Throwable throwable) {
                Logger.e(TAG, "parse config error", throwable);
            }
        }
        return null;
    }

    public static String getConfigValue(String configKey) {
        return AlipayUtils.getConfig(configKey);
    }

    /**
     * All fields are written before the listener is posted to the main looper, and a null listener
     * is skipped. The first two delays are clamped to at least 0, so "-50" becomes 0. The RPC
     * timeout keeps the parsed value unclamped.
     */
    public void updateConfig(final OnConfigUpdateListener listener) {
        ARTaskExecutor.executeUrgent(new Runnable() {
            @Override
            public void run() {
                long start = System.currentTimeMillis();
                parseArDegradeConfig();
                parseCameraSwitchConfig();
                fuRecEmptyRestartScanDelay = Math.max(getDelayTime(AR_FU_REC_EMPTY_RESTART_SCAN_DELAY_20, 1000), 0);
                restartScanDefaultDelay = Math.max(getDelayTime(AR_RESTART_SCAN_DEFAULT_DELAY, 200), 0);
                arScanJsapiRpcTimeout = getDelayTime(AR_SCAN_JSAPI_RPC_TIMEOUT, 6000);
                new Handler(Looper.getMainLooper()).post(new Runnable() {
                    @Override
                    public void run() {
                        if (listener != null) {
                            listener.onConfigUpdate();
                        }
                    }
                });
                Logger.d(TAG, "updateConfig cost " + (System.currentTimeMillis() - start));
            }
        });
    }

    /**
     * Returns defaultValue when the key is missing or not a whole number. For example, "1500"
     * gives 1500, while "1.5s" is logged and gives the default.
     */
    public static long getDelayTime(String configKey, long defaultValue) {
        try {
            String config = AlipayUtils.getConfig(configKey);
            if (!TextUtils.isEmpty(config)) {
                defaultValue = Long.parseLong(config);
            }
        } catch (Exception e) {
            Logger.e(TAG, "Failed to parse delay " + configKey, e);
        }
        return defaultValue;
    }

    @MpaasClassInfo(ExportJarName = "unknown", Level = "product", Product = ":android-phone-wallet-arplatform")
    public interface OnConfigUpdateListener {
        void onConfigUpdate();
    }

    private ArDegradeConfig arDegradeConfig;
    public ArDegradeConfig getArDegradeConfig() {
        // Only low-end devices see the parsed config; others get null, which keeps
        // ScanTaskExecutor's thread at normal priority. The result is also null before
        // updateConfig has run.
        return !AlipayUtils.isLowEndDevice() ? null : arDegradeConfig;
    }
    private void parseArDegradeConfig() {
        arDegradeConfig = parseConfig(AR_SCAN_DEGRADE_CONFIG, ArDegradeConfig.class);
    }

    /**
     * Null until updateConfig has run; after that it is true unless the key is "false".
     */
    private Boolean switchCameraConfig;
    public Boolean getCameraSwitchConfig() {
        return switchCameraConfig;
    }

    private void parseCameraSwitchConfig() {
        String value = getConfigValue(AR_SCAN_CAM_SWITCH_BTN_CONFIG_YEAR);
        switchCameraConfig = !"false".equalsIgnoreCase(value);
    }

    public boolean isLuckyCardHwAccerlationEnabled() {
        String value = getConfigValue(AR_SCAN_ENABLE_LUCKY_CARD_HARDWARE_ACCELERATE_20);
        return "true".equalsIgnoreCase(value);
    }

}
