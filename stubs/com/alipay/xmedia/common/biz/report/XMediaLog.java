// Stand-in for the xmedia event report (no report server): logs each event.
package com.alipay.xmedia.common.biz.report;

import android.util.Log;

import java.util.Map;

public class XMediaLog {
    public static void reportEvent(String bizId, String seedId, Map<String, String> extras) {
        Log.i("XMediaLog", bizId + " " + seedId + " " + extras);
    }

    public static void reportUnavailable(String bizType, String subName, int code, Map<String, String> extras) {
        Log.i("XMediaLog", "unavailable " + bizType + " " + subName + " " + code + " " + extras);
    }
}
