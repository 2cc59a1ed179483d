package com.alipay.android.phone.wallet.ant3d.widget;

import com.alipay.mobile.framework.MpaasClassInfo;

/**
 * Debug switches: the system property ant3d.forceSupport lets SLAM and tracking run on any device.
 */
@MpaasClassInfo(ExportJarName = "unknown", Level = "base-component", Product = ":android-phone-wallet-ant3d")
public class Ant3DDebug {
    public static boolean forceSupport() {
        return Boolean.getBoolean("ant3d.forceSupport");
    }
}
