/*
 * Snapshot of camera device properties, filled from an android.hardware.Camera.Parameters object
 * together with the camera's facing and orientation.
 */
package com.alipay.android.phone.xreal.core;

import android.hardware.Camera;

import com.alipay.mobile.framework.MpaasClassInfo;

@MpaasClassInfo(ExportJarName = "unknown", Level = "base-component", Product = ":android-phone-wallet-ant3d")
public class XCameraDeviceParam {
    public int cameraFacing;
    public int cameraOrientation;
    /**
     * Uses the same scale as getPreviewFpsRange, which reports frames per second times 1000, so
     * 20000 means 20 fps until updated.
     */
    public int cameraFps = 20000;

    public float cameraFocalLength;
    public float cameraHorizontalViewAngle;
    public float cameraVerticalViewAngle;
    public int cameraPictureSizeWidth;
    public int cameraPictureSizeHeight;
    public Camera.Size cameraPreviewSize;

    /**
     * Overwrites every field. The fps kept is the upper bound of the preview range, so a range of
     * {15000, 30000} stores 30000.
     */
    void updateWithCameraParameters(int facing, int orientation, Camera.Parameters parameters) {

        int[] fpsRangeArray = new int[2];
        parameters.getPreviewFpsRange(fpsRangeArray);
        this.cameraFps = fpsRangeArray[1];

        this.cameraFocalLength = parameters.getFocalLength();
        this.cameraHorizontalViewAngle = parameters.getHorizontalViewAngle();
        this.cameraVerticalViewAngle = parameters.getVerticalViewAngle();

        Camera.Size pictureSize = parameters.getPictureSize();
        this.cameraPictureSizeWidth = pictureSize.width;
        this.cameraPictureSizeHeight = pictureSize.height;
        this.cameraPreviewSize = parameters.getPreviewSize();

        this.cameraFacing = facing;
        this.cameraOrientation = orientation;
    }
}
