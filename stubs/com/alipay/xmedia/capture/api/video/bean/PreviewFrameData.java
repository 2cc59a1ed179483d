// Stand-in for the multimedia camera capture SDK (a device, not rebuilt): one NV21 preview frame.
package com.alipay.xmedia.capture.api.video.bean;

public class PreviewFrameData {
    public byte[] mYUVData;
    public Size mPreviewSize;
}
