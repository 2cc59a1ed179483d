// Stand-in for the container's web view API (host, not rebuilt): what a touch on the page hit.
package com.mpaas.mriver.nebula.api.webview;

public interface APHitTestResult {
    int getType();

    String getExtra();
}
