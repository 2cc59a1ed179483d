// Stand-in for the mini-program container kernel (host, not rebuilt): a gateway RPC's answer with its headers.
package com.alibaba.ariver.kernel.common.rpc;

import java.util.Map;

public class RVRpcResponse {
    private final Map<String, String> mHeaders;
    private final Object mResponse;
    private final String mTraceId;

    public RVRpcResponse(Map<String, String> headers, Object response, String traceId) {
        mHeaders = headers;
        mResponse = response;
        mTraceId = traceId;
    }

    public Map<String, String> getHeaders() {
        return mHeaders;
    }

    public Object getResponse() {
        return mResponse;
    }

    public String getTraceId() {
        return mTraceId;
    }
}
