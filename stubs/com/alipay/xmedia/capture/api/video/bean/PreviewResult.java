// Stand-in for the multimedia camera capture SDK (a device, not rebuilt): the preview that began.
package com.alipay.xmedia.capture.api.video.bean;

public class PreviewResult {
    public Size previewSize;
}
