// Stand-in for the multimedia camera capture SDK (a device, not rebuilt): the opened camera.
package com.alipay.xmedia.capture.api.video.bean;

import android.hardware.Camera;

public class CameraResult {
    public Camera camera;
    public Camera.CameraInfo cameraInfo;
}
