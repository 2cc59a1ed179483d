// Stand-in for the page tracker (monitoring, not rebuilt): page starts and ends go to logcat.
package com.alipay.mobile.monitor.track;

import android.util.Log;

public class TrackIntegrator {
    private static final TrackIntegrator INSTANCE = new TrackIntegrator();

    public static TrackIntegrator getInstance() {
        return INSTANCE;
    }

    public void logPageStartWithSpmId(String spmId, Object page) {
        Log.d("TrackIntegrator", "page start " + spmId);
    }

    public void logPageEndWithSpmId(String spmId, Object page, String bizCode, java.util.Map<String, String> params) {
        Log.d("TrackIntegrator", "page end " + spmId + " " + bizCode + " " + params);
    }
}
