// Stand-in for the xmedia audio capture's output: one frame of 16-bit samples.
package com.alipay.xmedia.capture.api;

public class AudioCaptureOutput {
    public short[] outputData;
    public int captureTs;

    public AudioCaptureOutput(short[] outputData, int captureTs) {
        this.outputData = outputData;
        this.captureTs = captureTs;
    }
}
