// Stand-in for the H5 container's web view client: the page calls it as its android WebView loads.
package com.alipay.mobile.nebula.webview;

import android.graphics.Bitmap;
import android.net.http.SslError;
import android.os.Message;
import android.view.KeyEvent;
import android.webkit.WebResourceResponse;

import java.util.HashMap;
import java.util.List;
import java.util.Map;

public interface APWebViewClient {
    void onPageStarted(APWebView view, String url, Bitmap favicon);

    void onPageFinished(APWebView view, String url, long pageSize);

    void onLoadResource(APWebView view, String url);

    WebResourceResponse shouldInterceptRequest(APWebView view, APWebResourceRequest request);

    void onTooManyRedirects(APWebView view, Message cancelMsg, Message continueMsg);

    void onReceivedError(APWebView view, int errorCode, String description, String failingUrl);

    void onReceivedHttpError(APWebView view, int statusCode, String url);

    boolean shouldInterceptResponse(APWebView view, HashMap<String, String> headers);

    void onWebViewEvent(APWebView view, int event, Object extra);

    WebResourceResponse shouldInterceptRequest(APWebView view, String url);

    void onFirstVisuallyRender(APWebView view);

    void onFormResubmission(APWebView view, Message dontResend, Message resend);

    void doUpdateVisitedHistory(APWebView view, String url, boolean isReload);

    String getPageUrl();

    void onReceivedSslError(APWebView view, APSslErrorHandler handler, SslError error);

    void onReceivedHttpAuthRequest(APWebView view, APHttpAuthHandler handler, String host, String realm);

    boolean shouldOverrideKeyEvent(APWebView view, KeyEvent event);

    boolean shouldOverrideUrlLoading(APWebView view, String url);

    void onReceivedLoginRequest(APWebView view, String realm, String account, String args);

    void onUnhandledKeyEvent(APWebView view, KeyEvent event);

    void onScaleChanged(APWebView view, float oldScale, float newScale);

    String getJSBridge();

    void onResourceResponse(APWebView view, HashMap<String, String> headers);

    void onResourceFinishLoad(APWebView view, String url, long size);

    void onReceivedResponseHeader(Map<String, List<String>> headers);

    boolean shouldOverrideUrlLoadingForUC(APWebView view, String url, int type);

    Map getRequestMap();
}
