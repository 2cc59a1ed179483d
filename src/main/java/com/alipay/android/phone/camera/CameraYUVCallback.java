/*
 * Receives one preview frame as a YUV byte array with its width and height.
 */
package com.alipay.android.phone.camera;

import com.alipay.mobile.framework.MpaasClassInfo;

@MpaasClassInfo(ExportJarName = "unknown", Level = "base-component", Product = ":android-phone-wallet-ant3d")
public interface CameraYUVCallback {
    void onCameraYUVData(byte[] data, int width, int height);
}
