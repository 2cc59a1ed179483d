// Stand-in for the multimedia camera capture SDK (a device, not rebuilt): a preview size.
package com.alipay.xmedia.capture.api.video.bean;

public class Size {
    public int width;
    public int height;

    public Size(int width, int height) {
        this.width = width;
        this.height = height;
    }
}
