package com.alipay.android.phone.monitor;

import com.alipay.android.phone.util.LogUtil2;
import com.alipay.mobile.framework.MpaasClassInfo;

/**
 * Times the engine's frame draws (start/stop around each) and logs their mean every 100 frames.
 */
@MpaasClassInfo(ExportJarName = "unknown", Level = "base-component", Product = ":android-phone-wallet-ant3d")
public class FrameTimeHelper {
    private long mStart;
    private long mTotal;
    private int mFrames;

    public synchronized void start() {
        mStart = System.nanoTime();
    }

    public synchronized void stop() {
        if (mStart != 0) {
            mTotal += System.nanoTime() - mStart;
            if (++mFrames % 100 == 0) {
                LogUtil2.verbose("FrameTimeHelper", "average draw = " + (mTotal / mFrames / 1000) + "us over " + mFrames);
            }
            mStart = 0;
        }
    }

    public synchronized void reset() {
        mStart = 0;
        mTotal = 0;
        mFrames = 0;
    }
}
