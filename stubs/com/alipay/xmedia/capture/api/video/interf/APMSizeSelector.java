// Stand-in for the multimedia camera capture SDK (a device, not rebuilt): picks the preview size.
package com.alipay.xmedia.capture.api.video.interf;

import android.hardware.Camera;

import com.alipay.xmedia.capture.api.video.bean.Size;

import java.util.List;

public interface APMSizeSelector {
    Camera.Size select(List<Camera.Size> supportedSizes, Size minSize);
}
