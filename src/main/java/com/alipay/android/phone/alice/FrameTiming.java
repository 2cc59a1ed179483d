package com.alipay.android.phone.alice;

import com.alipay.mobile.framework.MpaasClassInfo;

/**
 * Times of the frame being drawn: when it was asked for, and when its draw began and ended.
 */
@MpaasClassInfo(ExportJarName = "unknown", Level = "base-component", Product = ":android-phone-wallet-ant3d")
public class FrameTiming {
    public static volatile long requestTime;
    public static volatile long drawStartTime;
    public static volatile long drawEndTime;
}
