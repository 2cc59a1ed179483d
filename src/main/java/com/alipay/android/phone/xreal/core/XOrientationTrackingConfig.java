/*
 * Configures orientation-only tracking: it is always reported as supported, and it creates an
 * XOrientationTracker bound to itself.
 */
package com.alipay.android.phone.xreal.core;

import com.alipay.mobile.framework.MpaasClassInfo;

@MpaasClassInfo(ExportJarName = "unknown", Level = "base-component", Product = ":android-phone-wallet-ant3d")
public class XOrientationTrackingConfig extends XTrackingConfig {

    /**
     * Needs no capability check.
     */
    public static boolean isSupport() {
        return true;
    }

    @Override
    public XTracker createTracker() {
        XOrientationTracker orientationTracker = new XOrientationTracker();
        orientationTracker.initWithConfig(this);

        return orientationTracker;
    }

    @Override
    public int getConfigTypeValue() {
        return XTRACK_TYPE_ORIENTATION;
    }

    @Override
    boolean isExclusive() {
        return true;
    }
}
