// Stand-in for the edge risk SDK's result.
package com.alipay.edge.face;

public class EdgeRiskResult {
    public int status;
    public String sealedData;

    public String toStringEx() {
        return "status=" + status + ", sealedData=" + sealedData;
    }
}
