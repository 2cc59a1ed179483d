// Stand-in for the multimedia camera capture SDK (a device, not rebuilt): a camera and its preview.
package com.alipay.xmedia.capture.api.video.interf;

import android.hardware.Camera;

import com.alipay.xmedia.capture.api.video.bean.CameraParam;

public interface APMCameraCapture {
    void setCameraListener(APMCameraCaptureListener listener);

    void setPreviewFrameListener(APMCameraCaptureListener listener);

    void setPreviewListener(APMCameraCaptureListener listener);

    void openCamera(CameraParam param);

    void startPreview();

    void stopPreview();

    boolean isPreviewShow();

    void switchCamera();

    void autoFocus(Camera.AutoFocusCallback callback);

    void cancelAutoFocus();

    void release();
}
