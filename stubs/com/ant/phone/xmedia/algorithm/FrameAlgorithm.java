// Part of the xNN engine stand-ins (the engines are native and not rebuilt): the frame engines that load when their
// model files exist and find nothing (GestureDetect, HandKPDetect, OCR).
package com.ant.phone.xmedia.algorithm;

import android.graphics.Bitmap;

import com.ant.phone.xmedia.params.AFrame;
import com.ant.phone.xmedia.params.AlgoResult;
import com.ant.phone.xmedia.params.ErrorInfo;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class FrameAlgorithm {
    private boolean loaded;

    public static boolean isSupported() {
        return true;
    }

    public static class Options {
        public String algoConfig;
        public String xnnConfig;
        public int sampling;
        public int timeInterval;
        public int shakingThreshold;
        public int imageOutput;
        public int roiImageOutput;
        public int resultImageOutput;
    }

    public static class Result {
        public ErrorInfo errorInfo = new ErrorInfo(0, "");
        public List<AlgoResult> algoResults = new ArrayList<>();
        public Map<String, Object> extraData = new HashMap<>();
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

    public Result run(Bitmap bitmap, float[] roi, int rotation, boolean mirror, Map<String, Object> options) {
        Result result = new Result();
        if (!loaded || bitmap == null) {
            result.errorInfo = new ErrorInfo(1, "no engine or image");
        }
        return result;
    }

    public void release() {
        loaded = false;
    }
}
