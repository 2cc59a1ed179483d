// Plain stand-in for the native xNN engine CommonCV (not rebuilt): it loads when its model files exist and finds nothing.
package com.ant.phone.xmedia.algorithm;

import android.graphics.Bitmap;

import com.ant.phone.xmedia.params.AFrame;

import java.util.HashMap;
import java.util.Map;

public class CommonCV {
    private boolean loaded;

    public static boolean isSupported() {
        return true;
    }

    public static class Options {
        public String xnnConfig;
        public int imageOutput;
        public int roiImageOutput;
        public String algoConfig;
    }

    public static class Result {
        public String algoResultsJson = "[]";
        public Map<String, Object> extraData = new HashMap<>();
    }

    public boolean init(String modelPath, Options options) {
        loaded = Models.exist(modelPath);
        return loaded;
    }

    /** 0, or 4 when no model is loaded. */
    public int getError() {
        return loaded ? 0 : 4;
    }

    public Result run(Bitmap bitmap, float[] roi, int rotation, boolean mirror, Map<String, Object> options) {
        return loaded && bitmap != null ? new Result() : null;
    }

    public Result run(AFrame frame, float[] roi, int rotation, boolean mirror, Map<String, Object> options) {
        return loaded && frame != null && frame.isValid() ? new Result() : null;
    }

    public void release() {
        loaded = false;
    }
}
