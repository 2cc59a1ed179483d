/*
 * Camera options that default to the back-facing camera with autoFucus on; toString prints both
 * values.
 */
package com.alipay.android.phone.xreal.core;

import android.hardware.Camera;

import com.alipay.mobile.framework.MpaasClassInfo;

@MpaasClassInfo(ExportJarName = "unknown", Level = "base-component", Product = ":android-phone-wallet-ant3d")
public class XCameraConfig {
    public int cameraFacing = Camera.CameraInfo.CAMERA_FACING_BACK;
    public boolean autoFucus = true;

    @Override
    public String toString() {
        return "XCameraConfig{" + "cameraFacing=" + cameraFacing + ", autoFucus=" + autoFucus + '}';
    }
}
