/*
 * Callback contract for receiving raw camera frame bytes together with the frame's width and
 * height.
 */
package com.alipay.android.phone.xreal.core;

import com.alipay.mobile.framework.MpaasClassInfo;

@MpaasClassInfo(ExportJarName = "unknown", Level = "base-component", Product = ":android-phone-wallet-ant3d")
public interface XCameraEventHandler {
    void onReceiveCameraFrameData(byte[] data, int width, int height);
}
