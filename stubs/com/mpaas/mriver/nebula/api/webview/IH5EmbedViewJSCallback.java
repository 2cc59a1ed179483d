// Stand-in for the container's web view API (host, not rebuilt): the answer of a script run for an embed view.
package com.mpaas.mriver.nebula.api.webview;

public interface IH5EmbedViewJSCallback {
    void onReceiveValue(String value);
}
