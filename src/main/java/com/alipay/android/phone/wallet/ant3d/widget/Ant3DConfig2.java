package com.alipay.android.phone.wallet.ant3d.widget;

import android.app.Application;

import com.alipay.android.phone.util.LogUtil2;
import com.alipay.mobile.framework.MpaasClassInfo;

/**
 * How the SDK runs: inside the app's framework (the default), or independent of it, with its own touch handling
 * and no config service. Time statistics and Falcon are switched by system
 * properties (ant3d.timeStatistics, ant3d.falconDisabled).
 */
@MpaasClassInfo(ExportJarName = "unknown", Level = "base-component", Product = ":android-phone-wallet-ant3d")
public class Ant3DConfig2 {
    private static final String TAG = "Ant3DConfig2";
    private static volatile boolean sIndependent;
    private static volatile boolean sIndependentTouch;

    public static void initialize() {
        LogUtil2.info(TAG, "initialize independent = " + sIndependent);
    }

    public static void setIndependentMode(boolean independentMode, boolean enableIndependentMode, Application application) {
        sIndependent = independentMode;
        sIndependentTouch = enableIndependentMode;
    }

    public static boolean isIndependent() {
        return sIndependent;
    }

    public static boolean isIndependentTouch() {
        return sIndependentTouch;
    }

    public static boolean isFalconDisabled() {
        return Boolean.getBoolean("ant3d.falconDisabled");
    }

    public static boolean isTimeStatisticsEnabled() {
        return Boolean.getBoolean("ant3d.timeStatistics");
    }
}
