/*
 * Pairs a frame rate with an Android camera parameter set as plain public fields, and toString
 * prints both for logging.
 */
package com.alipay.android.phone.slam;

import android.hardware.Camera;

import com.alipay.mobile.framework.MpaasClassInfo;

@MpaasClassInfo(ExportJarName = "unknown", Level = "base-component", Product = ":android-phone-wallet-ant3d")
public class SlamParams {
    public int                  fps;
    public Camera.Parameters    cameraParams;
    @Override
    public String toString() {
        return "SlamParams{" +
                "fps=" + fps +
                ", cameraParams=" + cameraParams +
                '}';
    }
}
