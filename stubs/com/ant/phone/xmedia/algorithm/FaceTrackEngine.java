// Plain stand-in for the native xNN engine FaceTrackEngine (not rebuilt): it loads when its model files exist and finds nothing.
package com.ant.phone.xmedia.algorithm;

import com.ant.phone.xmedia.api.utils.TimeEvent;
import com.ant.phone.xmedia.params.AFrame;

import java.util.Map;

public class FaceTrackEngine {
    private boolean loaded;
    private final TimeEvent timeEvent = new TimeEvent();

    public static boolean isSupported() {
        return true;
    }

    public static class Options {
        public String algoConfig;
        public String xnnConfig;
        public int faceDetectType;
        public int maxFaceNum;
        public boolean fit3D;
    }

    public static class FaceItem {
        public int id;
        public float[] rect;
        public float[] keypoints;
        public float[] keypointsNormalized;
        public float[] matrix;
        public float[] angle;
        public int cropWidth;
        public int cropHeight;
        public int[] cropData;
    }

    public boolean init(String appId, String modelId, String[] modelPaths, Options options) {
        loaded = Models.exist(modelPaths);
        return loaded;
    }

    public FaceItem[] run(AFrame frame, float[] roi, int rotation, boolean mirror, Map<String, Object> options) {
        return loaded && frame != null && frame.isValid() ? new FaceItem[0] : null;
    }

    /** 0, or 4 when no model is loaded. */
    public int getError() {
        return loaded ? 0 : 4;
    }

    public TimeEvent getTimeEvent() {
        return timeEvent;
    }

    public void release() {
        loaded = false;
    }
}
