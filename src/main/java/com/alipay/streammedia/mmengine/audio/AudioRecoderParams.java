package com.alipay.streammedia.mmengine.audio;

/**
 * What the MP3 encoder is set up with: the input's rate, sample format and channels, and the
 * output's bit rate and LAME quality (0 best to 9 fastest).
 */
public class AudioRecoderParams {
    private final int sampleRate;
    private final int format;
    private final int numberOfChannels;
    private final int encodeBitRate;
    private final int quality4Mp3;

    public AudioRecoderParams(int sampleRate, int format, int numberOfChannels, int encodeBitRate, int quality4Mp3) {
        this.sampleRate = sampleRate;
        this.format = format;
        this.numberOfChannels = numberOfChannels;
        this.encodeBitRate = encodeBitRate;
        this.quality4Mp3 = quality4Mp3;
    }

    public int getSampleRate() {
        return sampleRate;
    }

    public int getFormat() {
        return format;
    }

    public int getNumberOfChannels() {
        return numberOfChannels;
    }

    public int getEncodeBitRate() {
        return encodeBitRate;
    }

    public int getQuality4Mp3() {
        return quality4Mp3;
    }
}
