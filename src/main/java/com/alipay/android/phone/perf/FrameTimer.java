package com.alipay.android.phone.perf;

import com.alipay.android.phone.util.LogUtil2;
import com.alipay.mobile.framework.MpaasClassInfo;

/**
 * Times the frames a worker processes (begin/end) and logs their count and mean time.
 */
@MpaasClassInfo(ExportJarName = "unknown", Level = "base-component", Product = ":android-phone-wallet-ant3d")
public class FrameTimer {
    private static final String TAG = "FrameTimer";
    private long startTime;
    private long totalTime;
    private int frames;

    public void begin() {
        startTime = System.currentTimeMillis();
    }

    public void end() {
        if (startTime > 0) {
            totalTime += System.currentTimeMillis() - startTime;
            frames++;
            startTime = 0;
        }
    }

    /** Logs when at least minFrames were timed, then starts over. */
    public void report(int minFrames) {
        if (frames > 0 && frames >= minFrames) {
            LogUtil2.info(TAG, "frames = " + frames + " average = " + (totalTime / frames) + "ms");
        }
        frames = 0;
        totalTime = 0;
    }
}
