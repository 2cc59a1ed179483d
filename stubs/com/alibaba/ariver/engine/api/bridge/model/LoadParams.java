// Stand-in for the mini-program container kernel (host, not rebuilt): what a render loads.
package com.alibaba.ariver.engine.api.bridge.model;

public class LoadParams {
    public String url;

    public LoadParams() {
    }

    public LoadParams(String url) {
        this.url = url;
    }
}
