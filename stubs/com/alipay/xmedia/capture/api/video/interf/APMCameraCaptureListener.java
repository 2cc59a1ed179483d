// Stand-in for the multimedia camera capture SDK (a device, not rebuilt): the camera's, preview's and frames' listener.
package com.alipay.xmedia.capture.api.video.interf;

import com.alipay.xmedia.capture.api.video.bean.CameraResult;
import com.alipay.xmedia.capture.api.video.bean.PreviewFrameData;
import com.alipay.xmedia.capture.api.video.bean.PreviewResult;

public interface APMCameraCaptureListener {
    void onCameraOpen(CameraResult result);

    void onPreviewBegin(PreviewResult result);

    void onCameraError(int type, String msg, CameraResult result);

    void onPreviewFrameData(PreviewFrameData data);
}
