// Stand-in for the template engine's tracking: each point goes to the engine's log tracer.
package com.alipay.android.app.template;

import com.alipay.birdnest.api.BirdNestEngine;

import java.util.Map;

public class Tracker {
    public static void quickpayLog(BirdNestEngine.LogTracer tracer, Map<String, BirdNestEngine.TemplateStatus> status, String tpl, long start, String result) {
        tracer.trace(2, 4, "quickpay_tpl", tpl, result, String.valueOf(System.currentTimeMillis() - start), null, null, null);
    }

    public static void exceptionPoint(BirdNestEngine.LogTracer tracer, String key, Map<String, String> params) {
        tracer.trace(2, 4, key, params.get("tplId"), params.get("time"), null, null, params, null);
    }

    public static void buildLog(BirdNestEngine.LogTracer tracer, Throwable e, String tplId, String a, String b, String c) {
        tracer.trace(2, 4, "build_error", tplId, String.valueOf(e), null, null, null, null);
    }
}
