// Plain stand-in for the native xNN engine FaceDetect (not rebuilt): it loads when its model files exist and finds nothing.
package com.ant.phone.xmedia.algorithm;

import com.ant.phone.xmedia.params.AFrame;
import com.ant.phone.xmedia.params.AlgoResult;
import com.ant.phone.xmedia.params.ErrorInfo;

import java.util.ArrayList;
import java.util.List;

public class FaceDetect {
    private boolean loaded;

    public static boolean isSupported() {
        return true;
    }

    public static class Options {
        public String xnnConfig;
        public int sampling;
        public int type;
        public int timeInterval;
    }

    public static class Result {
        public ErrorInfo errorInfo = new ErrorInfo(0, "");
        public List<AlgoResult> algoResults = new ArrayList<>();
    }

    public boolean init(String appId, String modelId, String modelPath, Options options) {
        loaded = Models.exist(modelPath);
        return loaded;
    }

    public Result run(AFrame frame, float[] roi, int rotation, boolean mirror) {
        Result result = new Result();
        if (!loaded || frame == null || !frame.isValid()) {
            result.errorInfo = new ErrorInfo(1, "no engine or frame");
        }
        return result;
    }

    public void release() {
        loaded = false;
    }
}
