/*
 * Returns milliseconds of wall-clock time elapsed since start(). Called before start, it returns
 * time since the epoch, because startTime defaults to 0.
 */
package com.alipay.mobile.scan.arplatform.autotest;

import com.alipay.mobile.framework.MpaasClassInfo;

/**
 * <p>A clock for timing camera frames</p>
 */
@MpaasClassInfo(ExportJarName = "unknown", Level = "product", Product = ":android-phone-wallet-arplatform")
public class FrameTimeClock {

    private long startTime;

    public void start() {
        startTime = System.currentTimeMillis();
    }

    public long getCurrentFrameTime() {
        long currentTimeMs = System.currentTimeMillis();
        return currentTimeMs - startTime;
    }
}
