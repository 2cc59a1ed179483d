// Stand-in for the camera SDK's camera configuration: a preview size near 1280x720 (NV21) and the torch.
package com.alipay.camera;

import android.content.Context;
import android.graphics.ImageFormat;
import android.hardware.Camera;

import com.alipay.camera.base.AntCamera;

public class CameraConfigurationManager {
    /**
     * In this stub, every constructor argument is ignored.
     */
    public CameraConfigurationManager(Context context, Object a, Object b, Object c) {
    }

    public Camera.Parameters initFromCameraParameters(AntCamera camera) {
        return camera.getParameters();
    }

    public void setDesiredCameraParameters(AntCamera camera, Camera.Parameters parameters, int cameraId) {
        Camera.Size best = null;
        for (Camera.Size size : parameters.getSupportedPreviewSizes()) {
            // The size whose pixel count is nearest to 1280x720's wins, whatever its aspect ratio.
            if (best == null || Math.abs(size.width * size.height - 1280 * 720) < Math.abs(best.width * best.height - 1280 * 720)) {
                best = size;
            }
        }
        if (best != null) {
            parameters.setPreviewSize(best.width, best.height);
        }
        parameters.setPreviewFormat(ImageFormat.NV21);
    }

    public boolean getTorchState(AntCamera camera) {
        String mode = camera == null ? null : camera.getParameters().getFlashMode();
        return Camera.Parameters.FLASH_MODE_TORCH.equals(mode) || Camera.Parameters.FLASH_MODE_ON.equals(mode);
    }

    public void setTorch(AntCamera camera, boolean on) {
        Camera.Parameters parameters = camera.getParameters();
        parameters.setFlashMode(on ? Camera.Parameters.FLASH_MODE_TORCH : Camera.Parameters.FLASH_MODE_OFF);
        camera.setParameters(parameters);
    }
}
