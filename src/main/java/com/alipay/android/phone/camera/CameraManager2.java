package com.alipay.android.phone.camera;

import android.hardware.Camera;
import android.os.Handler;

import com.alipay.mobile.framework.MpaasClassInfo;

/**
 * A camera as the AR scenes and sessions drive it: opened, switched, closed and cleaned up on its own thread, with
 * the outcome reported to a CameraCallback.
 */
@MpaasClassInfo(ExportJarName = "unknown", Level = "base-component", Product = ":android-phone-wallet-ant3d")
public abstract class CameraManager2 {

    public abstract Handler getEventHandler();

    public abstract void setErrorCallback(CameraErrorCallback errorCallback);

    public abstract void openCamera(int camFacing, CameraCallback cb);

    public abstract boolean isCameraOpened();

    public abstract void switchCamera(CameraCallback cb);

    public abstract void closeCamera(CameraCallback cb);

    public abstract void cleanup(CameraCallback cb);

    public abstract void setPreviewCallback();

    public abstract void startFocus();

    public abstract int getCameraOrientation();

    public abstract int getCameraFacing();

    public abstract Camera.CameraInfo getCameraInfo();

    public abstract Camera.Parameters getCameraParameters();

    @MpaasClassInfo(ExportJarName = "unknown", Level = "base-component", Product = ":android-phone-wallet-ant3d")
    public interface CameraCallback {
        void onCameraOpen(Camera camera, int cameraFacingType);

        void onParametersSetted(Camera camera, Camera.Parameters parameters);

        void onCameraOpenError();

        void onCameraClose();

        void onCleanUp();
    }

    /** A camera user that also takes the preview frames. */
    @MpaasClassInfo(ExportJarName = "unknown", Level = "base-component", Product = ":android-phone-wallet-ant3d")
    public interface CameraStateCallback extends CameraCallback, CameraYUVCallback {
    }

    /** A CameraCallback that does nothing: callers override what they need. */
    @MpaasClassInfo(ExportJarName = "unknown", Level = "base-component", Product = ":android-phone-wallet-ant3d")
    public static class CameraOpenCallback implements CameraCallback {
        @Override
        public void onCameraOpen(Camera camera, int cameraFacingType) {
        }

        @Override
        public void onParametersSetted(Camera camera, Camera.Parameters parameters) {
        }

        @Override
        public void onCameraOpenError() {
        }

        @Override
        public void onCameraClose() {
        }

        @Override
        public void onCleanUp() {
        }
    }
}
