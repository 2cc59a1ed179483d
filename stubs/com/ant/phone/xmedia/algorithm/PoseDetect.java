// Plain stand-in for the native xNN engine PoseDetect (not rebuilt): it loads when its model files exist and finds nothing.
package com.ant.phone.xmedia.algorithm;

import com.ant.phone.xmedia.params.AFrame;
import com.ant.phone.xmedia.params.AlgoResult;
import com.ant.phone.xmedia.params.ErrorInfo;

import java.util.Map;

public class PoseDetect {
    private boolean loaded;

    public static boolean isSupported() {
        return true;
    }

    public static class Options {
        public String algoConfig;
        public String xnnConfig;
        public int sampling;
        public int timeInterval;
    }

    public static class Result {
        public ErrorInfo errorInfo = new ErrorInfo(0, "");
        public AlgoResult[][] algoResults = new AlgoResult[0][];
    }

    public boolean init(String appId, String modelId, String[] modelPaths, Options options) {
        loaded = Models.exist(modelPaths);
        return loaded;
    }

    public Result run(AFrame frame, float[] roi, int rotation, boolean mirror, Map<String, Object> options) {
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
