// Stand-in for the xmedia audio capture's listener; a listener takes the calls it needs.
package com.alipay.xmedia.capture.api;

public abstract class APMAudioCaptureListener {
    /** code: a negative capture error; source: 1 starting, 2 recording. */
    public void onError(int code, int source, String msg) {
    }

    public void onAudioCaptureStatus(int status) {
    }

    public void onAudioFrameAvailable(short[] data, int captureTs) {
    }

    public void onAudioFrameAvailable(byte[] data, int length) {
    }

    public void onAudioAmplitudeChange(double amplitude) {
    }
}
