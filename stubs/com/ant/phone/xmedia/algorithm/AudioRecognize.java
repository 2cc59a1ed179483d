// Plain stand-in for the native xNN engine AudioRecognize (not rebuilt): it loads when its model files exist and finds nothing.
package com.ant.phone.xmedia.algorithm;

public class AudioRecognize {
    private boolean loaded;

    public static boolean isSupported() {
        return true;
    }

    public boolean init(String business, String modelId, String[] modelPaths) {
        loaded = Models.exist(modelPaths);
        return loaded;
    }

    /** 0: no tone recognised. */
    public int run(short[] pcm, float[] sensorValues) {
        return 0;
    }

    /** Nothing recorded to write: -1. */
    public int genWav(String path) {
        return -1;
    }

    public int save(String path) {
        return -1;
    }

    public void release() {
        loaded = false;
    }
}
