// Stand-in for the container's web view API (host, not rebuilt): the answer to an HTTP auth request.
package com.mpaas.mriver.nebula.api.webview;

public interface APHttpAuthHandler {
    void proceed(String username, String password);

    void cancel();
}
