// Stand-in for the container's web view API (host, not rebuilt): a page web view.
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

public interface APWebView {
    void loadUrl(String url);

    void execJavaScript4EmbedView(String jsMethodName, IH5EmbedViewJSCallback h5EmbedViewJSCallback);

    void addJavascriptInterface(Object object, String name);

    void setWebContentsDebuggingEnabled(boolean enabled);

    void flingScroll(int vx, int vy);

    boolean zoomIn();

    boolean zoomOut();

    void disableScroll();

    void setHorizontalScrollbarOverlay(boolean overlay);

    void setVerticalScrollbarOverlay(boolean overlay);

    boolean overlayHorizontalScrollbar();

    boolean overlayVerticalScrollbar();

    SslCertificate getCertificate();

    void savePassword(String host, String username, String password);

    void setHttpAuthUsernamePassword(String host, String realm, String username, String password);

    String[] getHttpAuthUsernamePassword(String host, String realm);

    void destroy();

    void setNetworkAvailable(boolean networkUp);

    APWebBackForwardList saveState(Bundle outState);

    APWebBackForwardList restoreState(Bundle inState);

    void loadUrl(String url, Map<String, String> additionalHttpHeaders);

    void postUrl(String url, byte[] postData);

    void loadData(String data, String mimeType, String encoding);

    void loadDataWithBaseURL(String baseUrl, String data, String mimeType, String encoding, String historyUrl);

    void evaluateJavascript(String script, ValueCallback<String> resultCallback);

    void stopLoading();

    void reload();

    void disableCanGoBack();

    boolean canGoBack();

    void goBack();

    boolean canGoForward();

    void goForward();

    boolean canGoBackOrForward(int steps);

    void goBackOrForward(int steps);

    boolean pageUp(boolean top);

    boolean pageDown(boolean bottom);

    void setInitialScale(int scaleInPercent);

    void invokeZoomPicker();

    String getUrl();

    String getOriginalUrl();

    String getTitle();

    Bitmap getFavicon();

    int getProgress();

    int getContentHeight();

    int getContentWidth();

    APWebMessagePort[] createWebMessageChannel();

    void postWebMessage(APWebMessage apWebMessage, Uri targetOrigin);

    void onPause();

    void onResume();

    boolean isPaused();

    void freeMemory();

    void clearCache(boolean includeDiskFiles);

    void clearFormData();

    void clearHistory();

    void clearSslPreferences();

    APWebBackForwardList copyBackForwardList();

    void setDownloadListener(APDownloadListener listener);

    void setWebViewClient(APWebViewClient client);

    void setWebChromeClient(APWebChromeClient client);

    void removeJavascriptInterface(String interfaceName);

    APWebSettings getSettings();

    APHitTestResult getHitTestResult();

    Picture capturePicture();

    void setAPWebViewListener(APWebViewListener listener);

    View getView();

    WebViewType getType();

    String getVersion();

    void setScale(float scale);

    float getScale();

    void setVerticalScrollBarEnabled(boolean enabled);

    void setHorizontalScrollBarEnabled(boolean enabled);

    void setOnScrollChangedCallback(H5ScrollChangedCallback callback);

    int getScrollY();

    boolean dispatchKeyEvent(KeyEvent keyEvent);

    boolean getCurrentPageSnapshot(Rect dstRect, Rect srcRect, Bitmap bitmap, boolean clipByView, int coordinate);
}
