// Plain stand-in for the native xNN engine Classify (not rebuilt): it loads when its model files exist and finds nothing.
package com.ant.phone.xmedia.algorithm;

import com.ant.phone.xmedia.params.AFrame;

import java.util.ArrayList;
import java.util.List;

public class Classify {
    private boolean loaded;

    public static boolean isSupported() {
        return true;
    }

    public static class Options {
        public String xnnConfig;
        public int sampling;
    }

    public static class Result {
        public String label;
        public float conf;
    }

    public boolean init(String appId, String modelId, String modelPath, Options options) {
        loaded = Models.exist(modelPath);
        return loaded;
    }

    public List<Result> run(AFrame frame, float[] roi, int rotation) {
        return loaded && frame != null && frame.isValid() ? new ArrayList<Result>() : null;
    }

    public void release() {
        loaded = false;
    }
}
