// Plain stand-in for the native xNN engine DamageDetect (not rebuilt): it loads when its model files exist and finds nothing.
package com.ant.phone.xmedia.algorithm;

import com.ant.phone.xmedia.params.AFrame;
import com.ant.phone.xmedia.params.AlgoResult;

import java.util.HashMap;
import java.util.Map;

public class DamageDetect {
    private boolean loaded;

    public static boolean isSupported() {
        return true;
    }

    public static boolean isNewWay1Support() {
        return true;
    }

    public static boolean isNewWay2Supported() {
        return true;
    }

    public static class Options {
        public String algoConfig;
        public String xnnConfig;
        public int sampling;
        public int newWay;
        public int timeInterval;
        public int imageOutput;
    }

    public static class Result {
        public AlgoResult[] multiTask = new AlgoResult[0];
        public AlgoResult[] partsDetect = new AlgoResult[0];
        public AlgoResult[] damageDetect = new AlgoResult[0];
        public double SSIM;
        public double[] darkHorse = new double[0];
        public Map<String, Object> extraData = new HashMap<>();
    }

    public boolean init(String appId, String modelId, String[] modelPaths, Options options) {
        loaded = Models.exist(modelPaths);
        return loaded;
    }

    public Result run(AFrame frame, float[] roi, int rotation, boolean mirror, Map<String, Object> options) {
        return loaded && frame != null && frame.isValid() ? new Result() : null;
    }

    public void release() {
        loaded = false;
    }
}
