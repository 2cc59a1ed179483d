// Stand-in for the camera SDK's parameter helpers: auto focus, or continuous focus where the camera has it.
package com.alipay.camera.util;

import android.hardware.Camera;

public class CameraConfigurationUtils {
    public static void setFocus(Camera.Parameters parameters, boolean autoFocus) {
        String mode = autoFocus ? Camera.Parameters.FOCUS_MODE_AUTO : Camera.Parameters.FOCUS_MODE_CONTINUOUS_PICTURE;
        if (parameters.getSupportedFocusModes() != null && parameters.getSupportedFocusModes().contains(mode)) {
            parameters.setFocusMode(mode);
        }
    }
}
