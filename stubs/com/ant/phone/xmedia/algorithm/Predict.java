// Plain stand-in for the native xNN engine Predict (not rebuilt): it loads when its model files exist and finds nothing.
package com.ant.phone.xmedia.algorithm;

import java.util.List;

public class Predict {
    private boolean loaded;

    public static boolean isSupported(String appId) {
        return true;
    }

    public static class Options {
        public String xnnConfig;
        public int sampling;
    }

    public static class Result {
        public float[] data;
    }

    public boolean init(String appId, String modelId, String modelPath, Options options) {
        loaded = Models.exist(modelPath);
        return loaded;
    }

    /** No prediction without the engine. */
    public List<Result> run(float[] data) {
        return null;
    }

    public void release() {
        loaded = false;
    }
}
