/*
 * Static logging helpers that send every message under the tag mcdp to the log API fetched from
 * MCdpApi on each call. At warn level a throwable is turned into stack-trace text; at error level
 * it is passed through as-is.
 */
package com.mpaas.cdp.util;

import android.util.Log;

import com.alipay.mobile.framework.MpaasClassInfo;
import com.mpaas.cdp.api.MCdpApi;

/**
 * mcdp 日志，统一使用 "mcdp" 标签写到 IMCdpLogApi
 */
@MpaasClassInfo(ExportJarName = "unknown", Level = "product", Product = ":com-mpaas-cdp-cdp")
public class AdLog {
    private static final String TAG = "mcdp";

    public static void d(String msg) {
        MCdpApi.API.api().getCdpLogApi().d(TAG, msg);
    }

    public static void i(String msg) {
        MCdpApi.API.api().getCdpLogApi().i(TAG, msg);
    }

    public static void w(String msg) {
        MCdpApi.API.api().getCdpLogApi().w(TAG, msg);
    }

    public static void w(Throwable tr) {
        MCdpApi.API.api().getCdpLogApi().w(TAG, Log.getStackTraceString(tr));
    }

    public static void e(String msg) {
        MCdpApi.API.api().getCdpLogApi().e(TAG, msg);
    }

    public static void e(Throwable tr) {
        // Logs the throwable with an empty message.
        MCdpApi.API.api().getCdpLogApi().e(TAG, "", tr);
    }

    public static void e(String msg, Throwable tr) {
        MCdpApi.API.api().getCdpLogApi().e(TAG, msg, tr);
    }
}
