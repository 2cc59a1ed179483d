/*
 * Holds the three result codes returned by ConfigManager.supportSlam, and the bundle name that
 * ConfigManager looks up and requests.
 */
package com.alipay.android.phone.slam;

import com.alipay.mobile.framework.MpaasClassInfo;

@MpaasClassInfo(ExportJarName = "unknown", Level = "base-component", Product = ":android-phone-wallet-ant3d")
public class SlamState {
    public final static int SLAM_NOT_SUPPORT = 0;
    public final static int SLAM_SUPPORT = 1;
    public final static int SLAM_SUPPORT_WHITOUT_BUNDLE = 2;

    public final static String SLAM_BUNDLE_NAME = "android-phone-wallet-slam";
}
