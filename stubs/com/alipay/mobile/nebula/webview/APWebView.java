// Stand-in for the H5 container's web view: the page's android WebView.
package com.alipay.mobile.nebula.webview;

import android.view.View;

public interface APWebView {
    void loadUrl(String url);

    void stopLoading();

    boolean canGoBack();

    void goBack();

    View getView();

    void setWebViewClient(APWebViewClient client);

    void clearCache(boolean includeDiskFiles);

    APWebSettings getSettings();

    APHitTestResult getHitTestResult();

    void reload();
}
