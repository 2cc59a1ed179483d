// Stand-in for the container's web view API (host, not rebuilt): the web core of a web view.
package com.mpaas.mriver.nebula.api.webview;

public enum WebViewType {
    SYSTEM_BUILD_IN, THIRD_PARTY
}
