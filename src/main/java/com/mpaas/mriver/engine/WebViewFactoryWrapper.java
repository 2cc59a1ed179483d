package com.mpaas.mriver.engine;

import android.app.Activity;

import com.alibaba.ariver.app.api.Page;
import com.mpaas.mriver.engine.android.AndroidWebView;
import com.mpaas.mriver.nebula.api.webview.APWebView;

/**
 * Makes the web view of a page: the system's WebView behind the APWebView API.
 */
public final class WebViewFactoryWrapper {
    private WebViewFactoryWrapper() {
    }

    public static APWebView createWebView(Activity activity, Page page) {
        return new AndroidWebView(activity);
    }
}
