/*
 * Decides whether this device may run SLAM and tracking by combining a debug override, a
 * black/white list flag, platform and sensor checks, a remote config mode and a test on the GPU
 * renderer string. Callers supply state through setInWhiteList and setGLRenderer before calling
 * supportSlam or supportTrack. The GPU verdict is parsed once and cached in hasGpuChecked and
 * gpuInvalid. supportSlam also checks that the SLAM bundle is installed, and a missing bundle
 * triggers a download request at most once per TIME_GAP. All of this state lives in one shared,
 * lazily created instance.
 */
package com.alipay.android.phone.slam;

import android.content.Context;
import android.content.pm.PackageManager;
import android.text.TextUtils;

import com.alipay.android.phone.config.ArFeature;
import com.alipay.android.phone.config.ConfigReader;
import com.alipay.android.phone.util.LogUtil2;
import com.alipay.android.phone.mobilecommon.dynamicrelease.DynamicReleaseApi;
import com.alipay.android.phone.tex2d.Tex2DCompat;
import com.alipay.android.phone.wallet.ant3d.widget.Ant3DDebug;
import com.alipay.mobile.framework.LauncherApplicationAgent;
import com.alipay.mobile.framework.MicroApplicationContext;
import com.alipay.mobile.framework.MpaasClassInfo;

@MpaasClassInfo(ExportJarName = "unknown", Level = "base-component", Product = ":android-phone-wallet-ant3d")
public class ConfigManager {

    /**
     * These are renderer-name prefixes that checkGPUAbility strips before reading the model
     * number. SUFFIX marks where a Mali model number ends, as in "880 MP12".
     */
    private static final String                 PREFIX1        = "Adreno (TM)";
    private static final String                 PREFIX2        = "Mali-T";
    private static final String                 PREFIX3        = "Mali-G";
    private static final String                 SUFFIX         = "M";
    private static final String                 TAG            = "ConfigManager";
    private static ConfigManager                mInstance      = null;
    /**
     * Both list flags start false, so until setInWhiteList is called neither list cuts the checks
     * short.
     */
    private boolean                             mInWhitList    = false;
    private boolean                             mInBlackList   = false;
    private String                              mGLRenderer    = null;
    /**
     * Five minutes in milliseconds, the minimum spacing between bundle download requests in
     * isSlamBundleExist.
     */
    private static final long                   TIME_GAP       = 5 * 60 * 1000;
    private long                                mLastRequireTime = 0;

    /**
     * This is set only after a renderer string parses without error. From then on gpuInvalid holds
     * the cached verdict, where true means the GPU met its threshold.
     */
    private boolean                             hasGpuChecked  = false;
    private boolean                             gpuInvalid     = false;
    private ConfigManager() {
    }

    /**
     * The second null check inside the class lock keeps two racing first callers from each
     * creating an instance.
     */
    public static ConfigManager getInstance() {
        if (mInstance == null) {
            synchronized (ConfigManager.class) {
                if (mInstance == null) {
                    mInstance = new ConfigManager();
                }
            }
        }
        return mInstance;
    }

    public void updateVocBinFileInfo(String config) {

    }

    /**
     * The two flags are always set as opposites, so after any call the device is on exactly one
     * list.
     */
    public void setInWhiteList(boolean in) {
        LogUtil2.debug(TAG, "setInWhiteList in =" + in);
        mInWhitList = in;
        mInBlackList = !in;
    }

    /**
     * checkGPUAbility fails while this is empty. Once a string has parsed, later values are
     * ignored.
     */
    public void setGLRenderer(String renderer) {
        LogUtil2.debug(TAG, "setGLRenderer = " + renderer);
        mGLRenderer = renderer;
    }

    public boolean inWhiteList() {
        LogUtil2.debug(TAG, "inWhiteList = " + mInWhitList);
        return mInWhitList;
    }

    /**
     * When the bundle is absent this asks for it and still returns false. The first call always
     * requests it, because mLastRequireTime starts at 0. After that, requests are throttled: calls
     * at t, t+200 s and t+301 s request only at t and t+301 s.
     */
    public boolean isSlamBundleExist() {
        Context context = LauncherApplicationAgent.getInstance()
            .getMicroApplicationContext().getApplicationContext();
        boolean bundleExist = DynamicReleaseApi.getInstance(context).isBundleExist("android-phone-wallet-slam");
        if (!bundleExist) {
            long currentTimeMillis = System.currentTimeMillis();
            if (currentTimeMillis - mLastRequireTime > TIME_GAP) {
                mLastRequireTime = currentTimeMillis;
                DynamicReleaseApi.getInstance(context).requireBundle("android-phone-wallet-slam", null);
            }
            return false;
        }
        return true;
    }

    /**
     * The first matching check wins, in this order: debug force, blacklist, platform/sensors,
     * whitelist, mode 11 (refuse), mode 10 (accept without a GPU test), then the GPU test. Every
     * accepting path except the force override downgrades to SLAM_SUPPORT_WHITOUT_BUNDLE while the
     * bundle is missing.
     */
    public int supportSlam() {

        // forced support skips all checks
        if (Ant3DDebug.forceSupport()) return SlamState.SLAM_SUPPORT;

        //Blacklist
        if (mInBlackList) {
            LogUtil2.info(TAG, "supportSlam.return false, inBlackList");
            return SlamState.SLAM_NOT_SUPPORT;
        }

        // Only SLAM requires this. supportTrack never checks sensors or the platform version.
        if (!checkSysAbility()) {
            return SlamState.SLAM_NOT_SUPPORT;
        }

        //white List
        if (inWhiteList()) {
            LogUtil2.info(TAG, "supportSlam.return true, inWhiteList");
            if (!isSlamBundleExist()) {
                return SlamState.SLAM_SUPPORT_WHITOUT_BUNDLE;
            }
            return SlamState.SLAM_SUPPORT;
        }

        int mode = ConfigReader.getConfigValue(ArFeature.AR_PREVIEW_AND_TRACK_SYNC);
        LogUtil2.debug(TAG, "supportSlam mode = " + mode);
        // 11: sync render disabled
        if (mode == 11) {
            LogUtil2.info(TAG, "supportSlam.return false,  SYNC_RENDER_DISABLE");
            return SlamState.SLAM_NOT_SUPPORT;
        }
        //use online config is good, do not need check gpu
        if (mode == 10) {
            if (!isSlamBundleExist()) {
                return SlamState.SLAM_SUPPORT_WHITOUT_BUNDLE;
            }
            return SlamState.SLAM_SUPPORT;
        }

        // Any mode other than 10 or 11 falls through to the renderer test.
        if (checkGPUAbility()) {
            LogUtil2.info(TAG, "supportSlam gpu avail");
            if (!isSlamBundleExist()) {
                return SlamState.SLAM_SUPPORT_WHITOUT_BUNDLE;
            }
            return SlamState.SLAM_SUPPORT;
        }

        return SlamState.SLAM_NOT_SUPPORT;
    }

    /**
     * This uses the same order as supportSlam but without the platform/sensor and bundle checks.
     * So a whitelisted device lacking a gyroscope still gets true here.
     */
    public boolean supportTrack() {
        // forced support skips all checks
        if (Ant3DDebug.forceSupport()) return true;

        //Blacklist
        if (mInBlackList) {
            LogUtil2.info(TAG, "supportTrack.return false, inBlackList");
            return false;
        }

        //white List
        if (inWhiteList()) {
            LogUtil2.info(TAG, "supportTrack.return true, inWhiteList");
            return true;
        }

        int mode = ConfigReader.getConfigValue(ArFeature.AR_PREVIEW_AND_TRACK_SYNC);
        LogUtil2.debug(TAG, "supportTrack mode = " + mode);

        // 11: sync render disabled
        if (mode == 11) {
            LogUtil2.info(TAG, "supportTrack.return false,  SYNC_RENDER_DISABLE");
            return false;
        }
        //use online config is good, do not need check gpu
        if (mode == 10) {
            return true;
        }
        if (checkGPUAbility()) {
            return true;
        }

        return false;
    }

    /**
     * Returns false at the first missing prerequisite: the Tex2D version flag, the launcher agent,
     * its context, then the accelerometer and gyroscope features from PackageManager.
     */
    private boolean checkSysAbility() {
        if (!Tex2DCompat.versionSupported) {
            LogUtil2.info(TAG, "supportSlam.return false, version not support");
            return false;
        }

        LauncherApplicationAgent instance = LauncherApplicationAgent.getInstance();
        if (instance == null) {
            LogUtil2.info(TAG, "supportSlam.return false, launcherApplicationAgent null");
            return false;
        }
        MicroApplicationContext microApplicationContext = instance.getMicroApplicationContext();
        if (microApplicationContext == null) {
            LogUtil2.info(TAG, "supportSlam.return false, microApplicationContext null");
            return false;
        }
        PackageManager pm = microApplicationContext.getApplicationContext().getPackageManager();
        if (!pm.hasSystemFeature(PackageManager.FEATURE_SENSOR_ACCELEROMETER)) {
            LogUtil2.info(TAG, "supportSlam.return false, there is no accelerometer");
            return false;
        }
        if (!pm.hasSystemFeature(PackageManager.FEATURE_SENSOR_GYROSCOPE)) {
            LogUtil2.info(TAG, "supportSlam.return false, there is no gyroscope");
            return false;
        }
        return true;
    }

    /**
     * Only config mode 1 counts. The method is static and ignores the list flags.
     */
    public static boolean isRenderSyncYUVMode() {
        int mode = ConfigReader.getConfigValue(ArFeature.AR_PREVIEW_AND_TRACK_SYNC);
        LogUtil2.debug(TAG, "isRenderSyncYUVMode mode = " + mode);
        return mode == 1;
    }

    /**
     * Reads the model number after a known vendor prefix and compares it with that family's
     * minimum. An empty renderer returns false without caching, so a later setGLRenderer still
     * takes effect.
     */
    private boolean checkGPUAbility() {
        int pos;
        int realValue;

        if (TextUtils.isEmpty(mGLRenderer)) {
            LogUtil2.info(TAG, "checkGPUAbility glRender empty");
            return false;
        }
        if (hasGpuChecked) {
            LogUtil2.info(TAG, "supportSlam.return true, gpu valid");
            return gpuInvalid;
        }
        try {
            // For example, "Adreno (TM) 530" becomes "530", and 530 ≥ 505 passes.
            if (mGLRenderer.contains(PREFIX1)) {
                realValue = Integer.parseInt(mGLRenderer
                    .replace(PREFIX1, "").trim());
                gpuInvalid = (realValue >= 505);
            } else if (mGLRenderer.contains(PREFIX2)) {
                String value = mGLRenderer
                    .replace(PREFIX2, "").trim();
                // For example, "Mali-T880 MP12" becomes "880 MP12"; the first "M" is at index 4,
                // which cuts it to "880", and that meets 860. If there is no "M", the whole
                // remainder is parsed.
                pos = value.indexOf(SUFFIX);
                if (pos > 0) {
                    value = value.substring(0, pos).trim();
                }
                realValue = Integer.parseInt(value);
                gpuInvalid = (realValue >= 860);
            } else if (mGLRenderer.contains(PREFIX3)) {
                String value = mGLRenderer
                    .replace(PREFIX3, "").trim();
                pos = value.indexOf(SUFFIX);
                if (pos > 0) {
                    value = value.substring(0, pos).trim();
                }
                realValue = Integer.parseInt(value);
                //Mali-G71
                gpuInvalid = (realValue >= 71);
            }
            // A renderer matching none of the prefixes also reaches this line, so false is cached
            // for it.
            hasGpuChecked = true;
        } catch (Throwable e) {
            // On a parse failure hasGpuChecked stays false, so the next call parses again.
            // gpuInvalid was never assigned on this path, so false is returned.
            LogUtil2.error(TAG, "checkGPUAbility error", e);
        }
        LogUtil2.info(TAG, "checkGPUAbility gpuInvalid = " + gpuInvalid);
        return gpuInvalid;
    }
}
