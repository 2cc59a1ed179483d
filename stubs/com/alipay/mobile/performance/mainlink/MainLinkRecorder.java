// Stand-in for the main-link performance recorder (monitoring, not rebuilt): phases go to logcat.
package com.alipay.mobile.performance.mainlink;

import android.util.Log;

public class MainLinkRecorder {
    private static final MainLinkRecorder INSTANCE = new MainLinkRecorder();

    public static MainLinkRecorder getInstance() {
        return INSTANCE;
    }

    public void startLinkRecordPhase(String link, String phase) {
        Log.d("MainLinkRecorder", link + " start " + phase);
    }

    public void endLinkRecordPhase(String link, String phase) {
        Log.d("MainLinkRecorder", link + " end " + phase);
    }

    public void commitLinkRecord(String link) {
        Log.d("MainLinkRecorder", link + " commit");
    }
}
