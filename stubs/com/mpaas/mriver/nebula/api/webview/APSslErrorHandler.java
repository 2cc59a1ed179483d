// Stand-in for the container's web view API (host, not rebuilt): the answer to an SSL error.
package com.mpaas.mriver.nebula.api.webview;

public interface APSslErrorHandler {
    void proceed();

    void cancel();
}
