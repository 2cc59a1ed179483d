// Stand-in for the container's web view API (host, not rebuilt): a message posted to the page.
package com.mpaas.mriver.nebula.api.webview;

public class APWebMessage {
    private final String mData;

    public APWebMessage(String data) {
        mData = data;
    }

    public String getData() {
        return mData;
    }
}
