// Stand-in for the container's web view API (host, not rebuilt): a message channel end.
package com.mpaas.mriver.nebula.api.webview;

public interface APWebMessagePort {
    void postMessage(APWebMessage message);

    void close();
}
