// Stand-in for the container's web view API (host, not rebuilt): a web view's settings.
package com.mpaas.mriver.nebula.api.webview;

public interface APWebSettings {
    void setJavaScriptEnabled(boolean flag);

    void setJavaScriptCanOpenWindowsAutomatically(boolean flag);

    String getUserAgentString();

    void setUserAgentString(String ua);
}
