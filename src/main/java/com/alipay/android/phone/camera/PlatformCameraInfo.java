package com.alipay.android.phone.camera;

import com.alipay.mobile.framework.MpaasClassInfo;

/**
 * The camera of the AR platform host, when the host drives the camera and hands its frames on.
 */
@MpaasClassInfo(ExportJarName = "unknown", Level = "base-component", Product = ":android-phone-wallet-ant3d")
public class PlatformCameraInfo {
}
