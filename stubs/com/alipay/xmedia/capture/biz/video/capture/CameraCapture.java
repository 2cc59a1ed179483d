// Stand-in for the multimedia camera capture SDK (a device, not rebuilt) on android.hardware.Camera: opens the camera
// of the asked facing, sets the preview size the selector picks and the focus mode, and hands each preview frame on.
package com.alipay.xmedia.capture.biz.video.capture;

import android.content.Context;
import android.hardware.Camera;

import com.alipay.xmedia.capture.api.video.bean.CameraParam;
import com.alipay.xmedia.capture.api.video.bean.CameraResult;
import com.alipay.xmedia.capture.api.video.bean.PreviewFrameData;
import com.alipay.xmedia.capture.api.video.bean.PreviewResult;
import com.alipay.xmedia.capture.api.video.bean.Size;
import com.alipay.xmedia.capture.api.video.interf.APMCameraCapture;
import com.alipay.xmedia.capture.api.video.interf.APMCameraCaptureListener;

public class CameraCapture implements APMCameraCapture {
    private APMCameraCaptureListener cameraListener;
    private APMCameraCaptureListener frameListener;
    private APMCameraCaptureListener previewListener;
    private CameraParam param;
    private Camera camera;
    private boolean previewing;

    public CameraCapture(Context context) {
    }

    @Override
    public void setCameraListener(APMCameraCaptureListener listener) {
        cameraListener = listener;
    }

    @Override
    public void setPreviewFrameListener(APMCameraCaptureListener listener) {
        frameListener = listener;
    }

    @Override
    public void setPreviewListener(APMCameraCaptureListener listener) {
        previewListener = listener;
    }

    @Override
    public void openCamera(CameraParam param) {
        this.param = param;
        open(param.facing);
    }

    private void open(int facing) {
        CameraResult result = new CameraResult();
        try {
            Camera.CameraInfo info = new Camera.CameraInfo();
            int id = -1;
            for (int i = 0; i < Camera.getNumberOfCameras(); i++) {
                Camera.getCameraInfo(i, info);
                if (info.facing == facing) {
                    id = i;
                    break;
                }
            }
            if (id < 0) {
                throw new RuntimeException("no camera facing " + facing);
            }
            camera = Camera.open(id);
            Camera.Parameters parameters = camera.getParameters();
            Camera.Size size = param.previewSizeSelector == null ? null
                    : param.previewSizeSelector.select(parameters.getSupportedPreviewSizes(), param.previewSize);
            if (size != null) {
                parameters.setPreviewSize(size.width, size.height);
            } else if (param.previewSize != null) {
                parameters.setPreviewSize(param.previewSize.width, param.previewSize.height);
            }
            if (param.focusMode != null && parameters.getSupportedFocusModes() != null
                    && parameters.getSupportedFocusModes().contains(param.focusMode)) {
                parameters.setFocusMode(param.focusMode);
            }
            camera.setParameters(parameters);
            camera.setDisplayOrientation(param.displayOrientation);
            param.facing = facing;
            result.camera = camera;
            result.cameraInfo = info;
        } catch (RuntimeException e) {
            if (cameraListener != null) {
                cameraListener.onCameraError(1, e.getMessage(), result);
            }
            return;
        }
        if (cameraListener != null) {
            cameraListener.onCameraOpen(result);
        }
    }

    @Override
    public void startPreview() {
        if (camera == null) {
            return;
        }
        try {
            camera.setPreviewTexture(param.getSurfaceTexture());
        } catch (java.io.IOException e) {
            throw new RuntimeException(e);
        }
        final Camera.Size size = camera.getParameters().getPreviewSize();
        camera.setPreviewCallback(new Camera.PreviewCallback() {
            @Override
            public void onPreviewFrame(byte[] data, Camera cam) {
                if (frameListener != null) {
                    PreviewFrameData frame = new PreviewFrameData();
                    frame.mYUVData = data;
                    frame.mPreviewSize = new Size(size.width, size.height);
                    frameListener.onPreviewFrameData(frame);
                }
            }
        });
        camera.startPreview();
        previewing = true;
        if (previewListener != null) {
            PreviewResult result = new PreviewResult();
            result.previewSize = new Size(size.width, size.height);
            previewListener.onPreviewBegin(result);
        }
    }

    @Override
    public void stopPreview() {
        if (camera != null && previewing) {
            camera.setPreviewCallback(null);
            camera.stopPreview();
        }
        previewing = false;
    }

    @Override
    public boolean isPreviewShow() {
        return previewing;
    }

    @Override
    public void switchCamera() {
        boolean wasPreviewing = previewing;
        int facing = param.facing == Camera.CameraInfo.CAMERA_FACING_BACK
                ? Camera.CameraInfo.CAMERA_FACING_FRONT : Camera.CameraInfo.CAMERA_FACING_BACK;
        release();
        open(facing);
        if (wasPreviewing) {
            startPreview();
        }
    }

    @Override
    public void autoFocus(Camera.AutoFocusCallback callback) {
        if (camera != null) {
            camera.autoFocus(callback);
        }
    }

    @Override
    public void cancelAutoFocus() {
        if (camera != null) {
            camera.cancelAutoFocus();
        }
    }

    @Override
    public void release() {
        stopPreview();
        if (camera != null) {
            camera.release();
            camera = null;
        }
    }
}
