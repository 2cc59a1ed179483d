// Stand-in for the container's web view API (host, not rebuilt): the page's scroll.
package com.mpaas.mriver.nebula.api.webview;

public interface H5ScrollChangedCallback {
    void onScroll(int x, int y);
}
