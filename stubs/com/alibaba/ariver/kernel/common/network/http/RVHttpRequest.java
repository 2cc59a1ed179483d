// Stand-in for the mini-program container kernel (host, not rebuilt): an HTTP request of the transport service.
package com.alibaba.ariver.kernel.common.network.http;

public class RVHttpRequest {
    private String mUrl;

    public String getUrl() {
        return mUrl;
    }

    public void setUrl(String url) {
        mUrl = url;
    }
}
