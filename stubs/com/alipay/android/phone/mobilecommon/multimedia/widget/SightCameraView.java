// Stand-in for the multimedia framework's camera view (a device): a SurfaceView over android.hardware.Camera that
// hands each NV21 preview frame to its listener as {width, height, bytes, rotation}.
package com.alipay.android.phone.mobilecommon.multimedia.widget;

import android.content.Context;
import android.hardware.Camera;
import android.os.Bundle;
import android.view.SurfaceView;

import com.alipay.android.phone.mobilecommon.multimedia.video.data.CameraParams;

public class SightCameraView extends SurfaceView {
    public static final int FRAME_FORMAT_NV21 = 17;

    public interface ICameraFrameListener {
        void onFrameData(Object frameData, int frameFormat, Bundle extraInfo);
    }

    private final CameraParams params;
    private ICameraFrameListener frameListener;
    private Camera camera;
    private int facing;

    public SightCameraView(Context context, CameraParams params) {
        super(context);
        this.params = params == null ? new CameraParams() : params;
        facing = this.params.isDefaultCameraFront() ? Camera.CameraInfo.CAMERA_FACING_FRONT : Camera.CameraInfo.CAMERA_FACING_BACK;
    }

    public void setCameraFrameListener(ICameraFrameListener listener) {
        frameListener = listener;
    }

    public Camera reopenCamera(int cameraFacing) {
        releaseCamera();
        facing = cameraFacing;
        int id = cameraId(cameraFacing);
        if (id < 0) {
            return null;
        }
        camera = Camera.open(id);
        Camera.Parameters parameters = camera.getParameters();
        parameters.setPreviewSize(params.previewWidth, params.previewHeight);
        camera.setParameters(parameters);
        final int rotation = orientation(id);
        camera.setPreviewCallback(new Camera.PreviewCallback() {
            @Override
            public void onPreviewFrame(byte[] data, Camera cam) {
                if (frameListener == null || data == null) {
                    return;
                }
                Camera.Size size = cam.getParameters().getPreviewSize();
                frameListener.onFrameData(new Object[]{size.width, size.height, data, rotation}, FRAME_FORMAT_NV21, new Bundle());
            }
        });
        camera.startPreview();
        return camera;
    }

    public void releaseCamera() {
        if (camera != null) {
            camera.setPreviewCallback(null);
            camera.stopPreview();
            camera.release();
            camera = null;
        }
    }

    public Camera switchCamera() {
        return reopenCamera(facing == Camera.CameraInfo.CAMERA_FACING_BACK ? Camera.CameraInfo.CAMERA_FACING_FRONT
                : Camera.CameraInfo.CAMERA_FACING_BACK);
    }

    public Camera getCamera() {
        return camera;
    }

    private static int cameraId(int facing) {
        Camera.CameraInfo info = new Camera.CameraInfo();
        for (int i = 0; i < Camera.getNumberOfCameras(); i++) {
            Camera.getCameraInfo(i, info);
            if (info.facing == facing) {
                return i;
            }
        }
        return Camera.getNumberOfCameras() > 0 ? 0 : -1;
    }

    private static int orientation(int id) {
        Camera.CameraInfo info = new Camera.CameraInfo();
        Camera.getCameraInfo(id, info);
        return info.orientation;
    }
}
