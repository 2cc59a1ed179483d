// Stand-in for the xmedia audio capture service's API (AudioCaptureService records).
package com.alipay.xmedia.capture.api;

import com.alipay.xmedia.common.basicmodule.pcmodel.impl.MediaDataConsumer;

public interface APMAudioCaptureService {
    void start(APMAudioConfig config, APMAudioCaptureListener listener);

    void start(APMAudioConfig config);

    void setAudioCaptureListener(APMAudioCaptureListener listener);

    void needGrabAudioFocus(boolean need);

    void addConsumer(MediaDataConsumer<AudioCaptureOutput, ?> consumer);

    void stop();

    void cancel();

    void release();
}
