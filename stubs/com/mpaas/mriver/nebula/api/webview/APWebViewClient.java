// Stand-in for the container's web view API (host, not rebuilt): the page events of a web view.
package com.mpaas.mriver.nebula.api.webview;

import android.graphics.Bitmap;
import android.graphics.Picture;
import android.graphics.Rect;
import android.net.Uri;
import android.net.http.SslCertificate;
import android.net.http.SslError;
import android.os.Bundle;
import android.os.Message;
import android.view.KeyEvent;
import android.view.View;
import android.webkit.ValueCallback;
import android.webkit.WebResourceResponse;

import com.alibaba.ariver.engine.api.embedview.IEmbedViewManager;

import java.util.HashMap;
import java.util.List;
import java.util.Map;

public interface APWebViewClient {
    void onPageStarted(APWebView view, String url, Bitmap favicon);

    void onPageFinished(APWebView view, String url, long pageSize);

    WebResourceResponse shouldInterceptRequest(APWebView view, APWebResourceRequest request);

    WebResourceResponse shouldInterceptRequest(APWebView apWebView, String url);

    String getPageUrl();

    boolean shouldOverrideUrlLoading(APWebView view, String url);

    void onLoadResource(APWebView view, String url);

    void onTooManyRedirects(APWebView view, Message cancelMsg, Message continueMsg);

    void onReceivedError(APWebView view, int errorCode, String description, String failingUrl);

    void onReceivedHttpError(APWebView view, int statusCode, String description);

    boolean shouldInterceptResponse(APWebView view, HashMap<String, String> params);

    void onWebViewEvent(APWebView view, int what, Object object);

    void onFirstVisuallyRender(APWebView webView);

    void onFormResubmission(APWebView view, Message dontResend, Message resend);

    void doUpdateVisitedHistory(APWebView view, String url, boolean isReload);

    void onReceivedSslError(APWebView view, APSslErrorHandler handler, SslError error);

    void onReceivedHttpAuthRequest(APWebView view, APHttpAuthHandler handler, String host, String realm);

    boolean shouldOverrideKeyEvent(APWebView view, KeyEvent event);

    void onUnhandledKeyEvent(APWebView view, KeyEvent event);

    void onScaleChanged(APWebView view, float oldScale, float newScale);

    void onReceivedLoginRequest(APWebView view, String realm, String account, String args);

    boolean onRenderProcessGone(APWebView view, boolean didCrash);

    String getJSBridge();

    void onResourceResponse(APWebView apWebView, HashMap<String, String> paramMap);

    void onResourceFinishLoad(APWebView apWebView, String url, long startTime);

    void onReceivedResponseHeader(String url, Map<String, List<String>> headers);

    boolean shouldOverrideUrlLoadingForUC(APWebView apWebView, String url, int flag);

    Map getRequestMap();
}
