/*
 * Adds five timings to running sums on each record. Each time the record count reaches the window,
 * it logs the integer mean of each timing and clears the sums and the count.
 */
package com.alipay.android.phone.util;

import com.alipay.mobile.framework.MpaasClassInfo;

/**
 * Averages up to five timings over a window of records and logs the means at the end of each window.
 */
@MpaasClassInfo(ExportJarName = "unknown", Level = "base-component", Product = ":android-phone-wallet-ant3d")
public class TimeStatistics {
    private final String mName;
    private final int mWindow;
    private final long[] mSums = new long[5];
    private int mCount;

    public TimeStatistics(String name, int window) {
        mName = name;
        mWindow = window;
    }

    public synchronized void record(long t0, long t1, long t2, long t3, long t4) {
        long[] values = {t0, t1, t2, t3, t4};
        for (int i = 0; i < values.length; i++) {
            mSums[i] += values[i];
        }
        // A window of zero or less logs after every record; with a window of 30, a sum of 450 logs
        // a mean of 15, truncated by integer division.
        if (++mCount >= mWindow) {
            StringBuilder sb = new StringBuilder(mName).append(" average over ").append(mCount).append(':');
            for (int i = 0; i < mSums.length; i++) {
                sb.append(' ').append(mSums[i] / mCount);
                mSums[i] = 0;
            }
            LogUtil2.info("TimeStatistics", sb.toString());
            mCount = 0;
        }
    }
}
