// Stand-in for the mini-program container kernel (host, not rebuilt): an HTTP response of the transport service.
package com.alibaba.ariver.kernel.common.network.http;

import java.io.InputStream;
import java.util.List;
import java.util.Map;

public class RVHttpResponse {
    private InputStream mResStream;
    private int mStatusCode;
    private Map<String, List<String>> mHeaders;

    public InputStream getResStream() {
        return mResStream;
    }

    public void setResStream(InputStream resStream) {
        mResStream = resStream;
    }

    public int getStatusCode() {
        return mStatusCode;
    }

    public void setStatusCode(int statusCode) {
        mStatusCode = statusCode;
    }

    public Map<String, List<String>> getHeaders() {
        return mHeaders;
    }

    public void setHeaders(Map<String, List<String>> headers) {
        mHeaders = headers;
    }
}
