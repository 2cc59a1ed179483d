// Plain stand-in for the native still-image filter (not rebuilt): with no engine to judge stillness, no frame passes.
package com.ant.phone.xmedia.filter;

import com.ant.phone.xmedia.params.AFrame;

public class StillImageFilter {
    private boolean inited;

    public static class Options {
        public int stillNum;
        public float initDelaySecond;
        public float minIntervalSecond;
        public float minStillSecond;
    }

    public int init() {
        return init(new Options());
    }

    public int init(Options options) {
        inited = true;
        return 0;
    }

    public boolean process(AFrame frame) {
        return false;
    }

    public void release() {
        inited = false;
    }
}
