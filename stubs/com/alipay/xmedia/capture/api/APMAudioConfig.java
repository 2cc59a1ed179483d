// Stand-in for the xmedia audio capture's configuration.
package com.alipay.xmedia.capture.api;

public class APMAudioConfig {
    public enum CaptureDataType {
        SHORT, BYTE
    }

    private CaptureDataType dataType;
    private String business;
    private int audioSource = 1;
    private int numberOfChannels = 1;
    private int encodeBit = 2;
    private int sampleRate = 16000;
    private int frameSize = 1024;
    private long amplitudeChangeFreqMs = 300;
    private boolean needAmplitudeMonitor;
    private long maxDuration = -1;

    public static Builder newInstance(CaptureDataType dataType) {
        return new Builder(dataType);
    }

    public CaptureDataType getDataType() {
        return dataType;
    }

    public String getBusiness() {
        return business;
    }

    public int getAudioSource() {
        return audioSource;
    }

    public int numberOfChannels() {
        return numberOfChannels;
    }

    public int getEncodeBit() {
        return encodeBit;
    }

    public int getSampleRateInHz() {
        return sampleRate;
    }

    /** Samples a frame, all channels. */
    public int getFrameSize() {
        return frameSize;
    }

    public long getAmplitudeChangeFreqMs() {
        return amplitudeChangeFreqMs;
    }

    public boolean needAmplitudeMonitor() {
        return needAmplitudeMonitor;
    }

    public long getMaxDuration() {
        return maxDuration;
    }

    public static class Builder {
        private final APMAudioConfig config = new APMAudioConfig();

        Builder(CaptureDataType dataType) {
            config.dataType = dataType;
        }

        public Builder business(String business) {
            config.business = business;
            return this;
        }

        public Builder audioSource(int source) {
            config.audioSource = source;
            return this;
        }

        public Builder numberOfChannels(int channels) {
            config.numberOfChannels = channels;
            return this;
        }

        public Builder encodeBit(int bytes) {
            config.encodeBit = bytes;
            return this;
        }

        public Builder sampleRate(int rate) {
            config.sampleRate = rate;
            return this;
        }

        public Builder frameSize(int size) {
            config.frameSize = size;
            return this;
        }

        public Builder frameSizeByMs(int ms) {
            config.frameSize = config.sampleRate * ms / 1000 * config.numberOfChannels;
            return this;
        }

        public Builder setAmplitudeChangeFreqMs(long ms) {
            config.amplitudeChangeFreqMs = ms;
            return this;
        }

        public Builder needAmplitudeMonitor(boolean need) {
            config.needAmplitudeMonitor = need;
            return this;
        }

        public Builder maxDuration(long ms) {
            config.maxDuration = ms;
            return this;
        }

        public APMAudioConfig build() {
            return config;
        }
    }
}
