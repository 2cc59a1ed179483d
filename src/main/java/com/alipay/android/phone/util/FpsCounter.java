/*
 * Measures frame rate: each tick counts a frame, and once at least a second has passed it logs the
 * rate and starts a new window.
 */
package com.alipay.android.phone.util;

import com.alipay.mobile.framework.MpaasClassInfo;

/**
 * Counts frames (tick) and logs the frame rate once a second.
 */
@MpaasClassInfo(ExportJarName = "unknown", Level = "base-component", Product = ":android-phone-wallet-ant3d")
public class FpsCounter {
    private final String mTag;
    private long mStart;
    private int mFrames;

    public FpsCounter(String tag) {
        mTag = tag;
    }

    public synchronized void tick() {
        long now = System.currentTimeMillis();
        if (mStart == 0) {
            mStart = now;
        }
        mFrames++;
        // For example, 61 ticks over 1016 ms log about 60.04 fps; the tick that closes a window
        // counts in that window, and the next window starts at zero frames.
        if (now - mStart >= 1000) {
            LogUtil2.verbose(mTag, "fps = " + (mFrames * 1000f / (now - mStart)));
            mStart = now;
            mFrames = 0;
        }
    }
}
