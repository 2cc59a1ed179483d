// Stand-in for the edge risk SDK (a device security engine, not rebuilt): it gives no risk data (status 1).
package com.alipay.edge.face;

import android.content.Context;

import java.util.Map;

public class EdgeRiskAnalyzer {
    private static final EdgeRiskAnalyzer INSTANCE = new EdgeRiskAnalyzer();

    public static EdgeRiskAnalyzer getInstance(Context context) {
        return INSTANCE;
    }

    public EdgeRiskResult getRiskResult(String scene, Map<String, String> params, int timeout) {
        EdgeRiskResult result = new EdgeRiskResult();
        result.status = 1;
        return result;
    }
}
