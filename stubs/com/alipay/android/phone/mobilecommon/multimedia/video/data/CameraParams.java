// Stand-in for the multimedia framework's camera parameters.
package com.alipay.android.phone.mobilecommon.multimedia.video.data;

public class CameraParams {
    private boolean defaultCameraFront;
    public int previewWidth = 640;
    public int previewHeight = 480;

    public boolean isDefaultCameraFront() {
        return defaultCameraFront;
    }

    public void setDefaultCameraFront(boolean front) {
        defaultCameraFront = front;
    }

    @Override
    public String toString() {
        return "CameraParams{front=" + defaultCameraFront + ", preview=" + previewWidth + "x" + previewHeight + "}";
    }
}
