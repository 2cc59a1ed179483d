package com.alipay.android.phone.config;

import com.alipay.mobile.framework.MpaasClassInfo;

/**
 * The device's GL renderer and vendor, once known (ConfigReader.setGlInfo).
 */
@MpaasClassInfo(ExportJarName = "unknown", Level = "base-component", Product = ":android-phone-wallet-ant3d")
public class GpuInfo {
    public static volatile String renderer;
    public static volatile String vendor;
}
