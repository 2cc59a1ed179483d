// Stand-in for the H5 container's web settings: those of the page's android WebView.
package com.alipay.mobile.nebula.webview;

public interface APWebSettings {
    enum LayoutAlgorithm {
        NORMAL, SINGLE_COLUMN, NARROW_COLUMNS
    }

    void setUseWideViewPort(boolean use);

    void setLoadWithOverviewMode(boolean overview);

    void setLayoutAlgorithm(LayoutAlgorithm algorithm);

    String getUserAgentString();

    void setUserAgentString(String ua);
}
