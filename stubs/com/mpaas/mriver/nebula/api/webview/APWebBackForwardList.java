// Stand-in for the container's web view API (host, not rebuilt): a web view's history.
package com.mpaas.mriver.nebula.api.webview;

public interface APWebBackForwardList {
    int getSize();

    int getCurrentIndex();
}
