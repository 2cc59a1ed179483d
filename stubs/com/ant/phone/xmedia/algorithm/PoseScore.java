// Plain stand-in for the native xNN engine PoseScore (not rebuilt): it loads when its model files exist and finds nothing.
package com.ant.phone.xmedia.algorithm;

public class PoseScore {
    private boolean loaded;

    public static class Options {
    }

    public boolean init(String appId, String modelId, String[] modelPaths, Options options) {
        loaded = Models.exist(modelPaths);
        return loaded;
    }

    /** No score without the engine. */
    public float run(float[] points, int itemId, int viewWidth, int viewHeight) {
        return 0f;
    }

    public void release() {
        loaded = false;
    }
}
