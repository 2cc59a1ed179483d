/*
 * Holds world-tracking settings that XWorldTracker reads: the viewport size (720x1280 by default)
 * and the virtual camera distance (500). It reports whether SLAM is supported and builds a tracker
 * bound to this config.
 */
package com.alipay.android.phone.xreal.core;

import com.alipay.android.phone.util.LogUtil2;
import com.alipay.android.phone.slam.ConfigManager;
import com.alipay.android.phone.slam.SlamState;
import com.alipay.mobile.framework.MpaasClassInfo;

@MpaasClassInfo(ExportJarName = "unknown", Level = "base-component", Product = ":android-phone-wallet-ant3d")
public class XWorldTrackingConfig extends XTrackingConfig{

    public int viewPortWidth = 720;
    public int viewPortHeight = 1280;
    public int virtualCameraDistance = 500;

    public static boolean isSupport() {
        int supportCode = ConfigManager.getInstance().supportSlam();
        LogUtil2.info("XWorldTrackingConfig","slam supportCode = " + supportCode);
        // Logs the raw support code, and reports support only for SLAM_SUPPORT.
        return supportCode == SlamState.SLAM_SUPPORT;
    }

    @Override
    boolean isExclusive() {
        return true;
    }

    @Override
    public XTracker createTracker() {
        XWorldTracker worldTracker = new XWorldTracker();
        // The tracker keeps this object and reads its fields when the first frame arrives, so
        // changes made before then take effect.
        worldTracker.initWithConfig(this);
        return worldTracker;
    }

    @Override
    public int getConfigTypeValue() {
        return XTRACK_TYPE_WORLD;
    }
}
