// Plain stand-in for the native speech-to-animation engine (not rebuilt): it loads when its model file exists and
// animates nothing.
package com.ant.phone.sta;

import java.io.File;

public class SpeechToAnimation {
    private int error;

    public static class NodeAnimationData {
        public String nodeName;
        public int keyFrameCount;
        public float[] keyTimes;
        public float[] keyValues;
    }

    public boolean init(String modelPath) {
        error = modelPath != null && new File(modelPath).isFile() ? 0 : 4;
        return error == 0;
    }

    public int getError() {
        return error;
    }

    public NodeAnimationData[] run(String speech, int status) {
        return new NodeAnimationData[0];
    }

    public NodeAnimationData[] run(String speech, int mode, int rule, int[] nodes) {
        return new NodeAnimationData[0];
    }

    public void release() {
        error = 0;
    }
}
