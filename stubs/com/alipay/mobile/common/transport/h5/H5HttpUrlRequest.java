// Stand-in for the transport SDK's H5 HTTP request.
package com.alipay.mobile.common.transport.h5;

import java.util.LinkedHashMap;
import java.util.Map;

public class H5HttpUrlRequest {
    private String url;
    private String requestMethod = "GET";
    private byte[] reqData;
    private final Map<String, String> headers = new LinkedHashMap<>();
    private final Map<String, String> tags = new LinkedHashMap<>();

    public H5HttpUrlRequest(String url) {
        this.url = url;
    }

    public String getUrl() {
        return url;
    }

    public void setUrl(String url) {
        this.url = url;
    }

    public String getRequestMethod() {
        return requestMethod;
    }

    public void setRequestMethod(String requestMethod) {
        this.requestMethod = requestMethod;
    }

    public byte[] getReqData() {
        return reqData;
    }

    public void setReqData(byte[] reqData) {
        this.reqData = reqData;
    }

    public void addHeader(String name, String value) {
        headers.put(name, value);
    }

    public Map<String, String> getHeaders() {
        return headers;
    }

    public void addTags(String key, String value) {
        tags.put(key, value);
    }
}
