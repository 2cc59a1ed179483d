// Stand-in for the mPaaS RPC invoke context: the request headers one RPC proxy sends and the response headers it got.
package com.alipay.mobile.common.rpc;

import java.util.HashMap;
import java.util.Map;

public class RpcInvokeContext {
    private final Map<String, String> requestHeaders = new HashMap<>();
    private final Map<String, String> responseHeaders = new HashMap<>();

    public synchronized void addRequestHeader(String key, String value) {
        requestHeaders.put(key, value);
    }

    private long timeout = 30000;

    public synchronized void setTimeout(long timeout) {
        this.timeout = timeout;
    }

    public synchronized long getTimeout() {
        return timeout;
    }

    public synchronized void clearRequestHeaders() {
        requestHeaders.clear();
    }

    public synchronized Map<String, String> getRequestHeaders() {
        return new HashMap<>(requestHeaders);
    }

    public synchronized Map<String, String> getResponseHeaders() {
        return new HashMap<>(responseHeaders);
    }

    synchronized void setResponseHeaders(Map<String, String> headers) {
        responseHeaders.clear();
        responseHeaders.putAll(headers);
    }
}
