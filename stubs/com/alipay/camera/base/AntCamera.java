// Stand-in for the camera SDK's camera wrapper (a device, not rebuilt): android.hardware.Camera under a business name.
package com.alipay.camera.base;

import android.hardware.Camera;

public class AntCamera {
    private final Camera camera;
    private final String biz;

    private AntCamera(Camera camera, String biz) {
        this.camera = camera;
        this.biz = biz;
    }

    /**
     * Camera.open throws a RuntimeException when the camera cannot be opened, and this stub does
     * not catch it.
     */
    public static AntCamera open(int cameraId, String biz) {
        return new AntCamera(Camera.open(cameraId), biz);
    }

    public Camera getCamera() {
        return camera;
    }

    public Camera.Parameters getParameters() {
        return camera.getParameters();
    }

    public void setParameters(Camera.Parameters parameters) {
        camera.setParameters(parameters);
    }

    public void startPreview() {
        camera.startPreview();
    }

    public void stopPreview() {
        camera.stopPreview();
    }

    public void addCallbackBuffer(byte[] buffer) {
        camera.addCallbackBuffer(buffer);
    }

    public void setPreviewCallbackWithBuffer(Camera.PreviewCallback callback) {
        camera.setPreviewCallbackWithBuffer(callback);
    }

    public void release() {
        camera.release();
    }

    @Override
    public String toString() {
        return "AntCamera{" + biz + "}";
    }
}
