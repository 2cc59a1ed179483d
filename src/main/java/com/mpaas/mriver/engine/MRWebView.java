/*
 * Wraps the web view that WebViewFactoryWrapper creates for a Page and forwards nearly every call
 * to it, adding a few behaviors of its own: a one-way switch that makes canGoBack report false, a
 * scale value kept locally, and a delayed teardown. onRelease starts that teardown once; after
 * 1000 ms on the main thread it loads about:blank (depending on a config flag and the web view
 * type), and after another delay releaseWebView detaches the view, drops listeners and state, and
 * finally destroys the inner web view. The Page is held until that release step and set to null
 * there. Performance queries are forwarded only when the inner view also implements
 * APWebViewPerformance.
 */
package com.mpaas.mriver.engine;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.graphics.Bitmap;
import android.graphics.Picture;
import android.graphics.Rect;
import android.net.Uri;
import android.net.http.SslCertificate;
import android.os.Build;
import android.os.Bundle;
import android.view.KeyEvent;
import android.view.View;
import android.view.ViewGroup;
import android.view.ViewParent;
import android.webkit.ValueCallback;

import com.alibaba.ariver.app.api.Page;
import com.alibaba.ariver.kernel.common.RVProxy;
import com.alibaba.ariver.kernel.common.service.RVConfigService;
import com.alibaba.ariver.kernel.common.utils.ExecutorUtils;
import com.alibaba.ariver.kernel.common.utils.RVLogger;
import com.alipay.mobile.framework.MpaasClassInfo;
import com.mpaas.mriver.nebula.api.webview.APDownloadListener;
import com.mpaas.mriver.nebula.api.webview.APHitTestResult;
import com.mpaas.mriver.nebula.api.webview.APWebBackForwardList;
import com.mpaas.mriver.nebula.api.webview.APWebChromeClient;
import com.mpaas.mriver.nebula.api.webview.APWebMessage;
import com.mpaas.mriver.nebula.api.webview.APWebMessagePort;
import com.mpaas.mriver.nebula.api.webview.APWebSettings;
import com.mpaas.mriver.nebula.api.webview.APWebView;
import com.mpaas.mriver.nebula.api.webview.APWebViewClient;
import com.mpaas.mriver.nebula.api.webview.APWebViewListener;
import com.mpaas.mriver.nebula.api.webview.APWebViewPerformance;
import com.mpaas.mriver.nebula.api.webview.H5ScrollChangedCallback;
import com.mpaas.mriver.nebula.api.webview.IH5EmbedViewJSCallback;
import com.mpaas.mriver.nebula.api.webview.WebViewType;

import java.util.Map;

/**
 * h5引擎里面APWebView的wrapper，增加特殊逻辑
 */
@MpaasClassInfo(ExportJarName = "unknown", Level = "product", Product = ":com-mpaas-mriver-mriverengine")
public class MRWebView implements APWebView, APWebViewPerformance {

    /**
     * Made unique per instance in the constructor by appending hashCode(), so log lines from
     * several wrappers alive at once can be told apart.
     */
    public String TAG = "H5WebView";

    /**
     * Inner view that does the real work. Most methods dereference it without a null check, so if
     * the factory returned null (the constructor only logs) they throw NullPointerException; only
     * getVersion and the two performance methods guard against null.
     */
    private APWebView apWebView;

    /**
     * Set once in the constructor and returned by getH5Page; releaseWebView sets it to null, so
     * getH5Page returns null after teardown.
     */
    private Page page;

    /**
     * 设置禁止回退到上个页面
     */
    private boolean mDisableCanGoBack = false;

    /**
     * Guards onRelease so the teardown is scheduled at most once; nothing in this class resets it
     * to false.
     */
    private boolean released = false;

    /**
     * Held only in this wrapper: setScale and getScale never reach the inner view, so getScale
     * returns 1.0 until someone calls setScale.
     */
    private float mScale = 1.0f;

    /**
     * The inner view is created before the null check, and the wrapper is still usable as an
     * object even when creation failed.
     */
    public MRWebView(Activity activity, Page page) {
        TAG = TAG + hashCode();
        this.page = page;
        this.apWebView = WebViewFactoryWrapper.createWebView(activity, page);
        if (apWebView == null) {
            RVLogger.e(TAG, "apWebView == null return");
        }
    }

    @Override
    public void loadUrl(String url) {
        apWebView.loadUrl(url);
    }

    @Override
    public void execJavaScript4EmbedView(String jsMethodName, IH5EmbedViewJSCallback h5EmbedViewJSCallback) {
        apWebView.execJavaScript4EmbedView(jsMethodName, h5EmbedViewJSCallback);
    }

    @Override
    public void addJavascriptInterface(Object object, String name) {
        apWebView.addJavascriptInterface(object, name);
    }

    @Override
    public void setWebContentsDebuggingEnabled(boolean enabled) {
        apWebView.setWebContentsDebuggingEnabled(enabled);
    }

    @Override
    public void flingScroll(int vx, int vy) {
        apWebView.flingScroll(vx, vy);
    }

    @Override
    public boolean zoomIn() {
        return apWebView.zoomIn();
    }

    @Override
    public boolean zoomOut() {
        return apWebView.zoomOut();
    }

    /**
     * Does nothing here; the call is not forwarded to the inner view.
     */
    @Override
    public void disableScroll() {

    }

    @Override
    public void setHorizontalScrollbarOverlay(boolean overlay) {
        apWebView.setHorizontalScrollbarOverlay(overlay);
    }

    @Override
    public void setVerticalScrollbarOverlay(boolean overlay) {
        apWebView.setVerticalScrollbarOverlay(overlay);
    }

    @Override
    public boolean overlayHorizontalScrollbar() {
        return apWebView.overlayHorizontalScrollbar();
    }

    @Override
    public boolean overlayVerticalScrollbar() {
        return apWebView.overlayVerticalScrollbar();
    }

    @Override
    public SslCertificate getCertificate() {
        return apWebView.getCertificate();
    }

    @Override
    public void savePassword(String host, String username, String password) {
        apWebView.savePassword(host, username, password);
    }

    @Override
    public void setHttpAuthUsernamePassword(String host, String realm, String username, String password) {
        apWebView.setHttpAuthUsernamePassword(host, realm, username, password);
    }

    @Override
    public String[] getHttpAuthUsernamePassword(String host, String realm) {
        return apWebView.getHttpAuthUsernamePassword(host, realm);
    }

    /**
     * Forwards directly; releaseWebView also ends with this call in its finally block.
     */
    @Override
    public void destroy() {
        apWebView.destroy();
    }

    @Override
    public void setNetworkAvailable(boolean networkUp) {
        apWebView.setNetworkAvailable(networkUp);
    }

    @Override
    public APWebBackForwardList saveState(Bundle outState) {
        return apWebView.saveState(outState);
    }

    @Override
    public APWebBackForwardList restoreState(Bundle inState) {
        return apWebView.restoreState(inState);
    }

    @Override
    public void loadUrl(String url, Map<String, String> additionalHttpHeaders) {
        apWebView.loadUrl(url, additionalHttpHeaders);
    }

    @Override
    public void postUrl(String url, byte[] postData) {
        apWebView.postUrl(url, postData);
    }

    @Override
    public void loadData(String data, String mimeType, String encoding) {
        apWebView.loadData(data, mimeType, encoding);
    }

    @Override
    public void loadDataWithBaseURL(String baseUrl, String data, String mimeType, String encoding,
                                    String historyUrl) {
        apWebView.loadDataWithBaseURL(baseUrl, data, mimeType, encoding, historyUrl);
    }

    @Override
    public void evaluateJavascript(String script, ValueCallback<String> resultCallback) {
        apWebView.evaluateJavascript(script, resultCallback);
    }

    @Override
    public void stopLoading() {
        apWebView.stopLoading();
    }

    @Override
    public void reload() {
        apWebView.reload();
    }

    /**
     * One-way switch: nothing in this class clears mDisableCanGoBack once it is set.
     */
    @Override
    public void disableCanGoBack() {
        mDisableCanGoBack = true;
    }

    /**
     * When back navigation is disabled, returns false without asking the inner view; goBack below
     * is still forwarded unconditionally, so only callers that check canGoBack first are affected.
     */
    @Override
    public boolean canGoBack() {
        boolean _canGoBack;
        if (mDisableCanGoBack) {
            _canGoBack = false;
        } else {
            _canGoBack = apWebView.canGoBack();
        }
        return _canGoBack;
    }

    @Override
    public void goBack() {
        apWebView.goBack();
    }

    @Override
    public boolean canGoForward() {
        return apWebView.canGoForward();
    }

    @Override
    public void goForward() {
        apWebView.goForward();
    }

    @Override
    public boolean canGoBackOrForward(int steps) {
        return apWebView.canGoBackOrForward(steps);
    }

    @Override
    public void goBackOrForward(int steps) {
        apWebView.goBackOrForward(steps);
    }

    @Override
    public boolean pageUp(boolean top) {
        return apWebView.pageUp(top);
    }

    @Override
    public boolean pageDown(boolean bottom) {
        return apWebView.pageDown(bottom);
    }

    @Override
    public void setInitialScale(int scaleInPercent) {
        apWebView.setInitialScale(scaleInPercent);
    }

    @Override
    public void invokeZoomPicker() {
        apWebView.invokeZoomPicker();
    }

    @Override
    public String getUrl() {
        return apWebView.getUrl();
    }

    @Override
    public String getOriginalUrl() {
        return apWebView.getOriginalUrl();
    }

    @Override
    public String getTitle() {
        return apWebView.getTitle();
    }

    @Override
    public Bitmap getFavicon() {
        return apWebView.getFavicon();
    }

    @Override
    public int getProgress() {
        return apWebView.getProgress();
    }

    @Override
    public int getContentHeight() {
        return apWebView.getContentHeight();
    }

    @Override
    public int getContentWidth() {
        return apWebView.getContentWidth();
    }

    @Override
    public APWebMessagePort[] createWebMessageChannel() {
        return apWebView.createWebMessageChannel();
    }

    @Override
    public void postWebMessage(APWebMessage apWebMessage, Uri targetOrigin) {
        apWebView.postWebMessage(apWebMessage, targetOrigin);
    }

    @Override
    public void onPause() {
        // The log text names the wrapper events; the inner view's own pause is still forwarded
        // unchanged.
        RVLogger.d(TAG, "H5WebView onWebViewPause");
        apWebView.onPause();
    }

    @Override
    public void onResume() {
        RVLogger.d(TAG, "H5WebView onWebViewResume");
        apWebView.onResume();
    }

    @Override
    public boolean isPaused() {
        return apWebView.isPaused();
    }

    @Override
    public void freeMemory() {
        apWebView.freeMemory();
    }

    @Override
    public void clearCache(boolean includeDiskFiles) {
        apWebView.clearCache(includeDiskFiles);
    }

    @Override
    public void clearFormData() {
        apWebView.clearFormData();
    }

    @Override
    public void clearHistory() {
        apWebView.clearHistory();
    }

    @Override
    public void clearSslPreferences() {
        apWebView.clearSslPreferences();
    }

    @Override
    public APWebBackForwardList copyBackForwardList() {
        return apWebView.copyBackForwardList();
    }

    @Override
    public void setDownloadListener(APDownloadListener listener) {
        apWebView.setDownloadListener(listener);
    }

    @Override
    public void setWebViewClient(APWebViewClient client) {
        apWebView.setWebViewClient(client);
    }

    @Override
    public void setWebChromeClient(APWebChromeClient client) {
        apWebView.setWebChromeClient(client);
    }

    @Override
    public void removeJavascriptInterface(String interfaceName) {
        RVLogger.d(TAG, "removeJavascriptInterface " + interfaceName);
        // On API levels below 11 the call only logs and the interface stays registered on the
        // inner view.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.HONEYCOMB) {
            apWebView.removeJavascriptInterface(interfaceName);
        }
    }

    /**
     * Only logs; nothing in this class calls it or forwards it to the inner view.
     */
    protected void onAttachedToWindow() {
        RVLogger.d(TAG, "onAttachedToWindow");
    }

    @SuppressLint("MissingSuperCall")
    protected void onDetachedFromWindow() {
        RVLogger.d(TAG, "onDetachedFromWindow");
    }

    /**
     * Teardown timeline: at t=0 this schedules loadBlankPage(1000) for t≈1000 ms, which in turn
     * schedules releaseWebView for t≈2000 ms, both on the main thread. A second call is ignored
     * because released is already true.
     */
    public void onRelease() {
        if (!released) {
            released = true;
            RVLogger.d(TAG, "releaseWebView!");
            ExecutorUtils.runOnMain(new Runnable() {
                @Override
                public void run() {
                    loadBlankPage(1000);
                }
            }, 1000);
        }
    }

    /**
     * 加载空白页 loadUrl("about:blank")，然后延迟 time 毫秒释放webview
     */
    private void loadBlankPage(final int time) {
        try {
            RVLogger.d(TAG, "loadBlankPage");
            RVLogger.d(TAG, "H5WebView onWebViewDestory");
            // The flag "h5_unableLoadBlankPage" defaults to an empty string; only "yes" (any case)
            // restricts the blank load to the built-in system web view, and any other value loads
            // about:blank on every web view type.
            String config = RVProxy.get(RVConfigService.class).getConfig("h5_unableLoadBlankPage", "");
            if ("yes".equalsIgnoreCase(config)) {
                if (apWebView != null && WebViewType.SYSTEM_BUILD_IN == apWebView.getType()) { //只有系统webView才加载白页
                    RVLogger.d(TAG, "loadBlankPage in System WebView");
                    loadUrl("about:blank");
                } else {
                    RVLogger.d(TAG, "do not loadBlankPage in UCWebView");
                }
            } else {
                RVLogger.d(TAG, "loadBlankPage in UC/System WebView");
                loadUrl("about:blank");
            }

        } catch (Throwable t) {
            RVLogger.e(TAG, "loadBlankPage exception.", t);
        }
        // Scheduled outside the try block so the release still happens when reading the config or
        // loading the blank page threw.
        ExecutorUtils.runOnMain(new Runnable() {
            @Override
            public void run() {
                releaseWebView();
            }
        }, time);
    }

    /**
     * Order matters: the view is detached and hidden first, listeners are replaced with null so
     * late callbacks stop reaching the old clients, loading is stopped and state cleared, and
     * destroy runs in finally so the inner view is destroyed even if an earlier step throws.
     */
    private void releaseWebView() {
        try {
            RVLogger.d(TAG, "releaseWebView");
            page = null;
            View view = apWebView.getView();
            ViewParent parent = view.getParent();
            // Only a ViewGroup parent can drop the view; with no parent or another kind of parent
            // the view is just hidden and cleaned below.
            if (parent instanceof ViewGroup) {
                ((ViewGroup) parent).removeView(view);
            }
            view.setVisibility(View.GONE);
            view.clearFocus();
            view.clearAnimation();

            // These go through this wrapper's own setters, which pass null straight to the inner
            // view.
            setDownloadListener(null);
            setWebViewClient(null);
            setWebChromeClient(null);

            stopLoading();
            clearHistory();
            clearSslPreferences();
            view.destroyDrawingCache();
            freeMemory();
        } catch (Throwable t) {
            RVLogger.e(TAG, "releaseWebView exception.", t);
        } finally {
            destroy();
        }
    }

    @Override
    public APWebSettings getSettings() {
        return apWebView.getSettings();
    }

    @Override
    public APHitTestResult getHitTestResult() {
        return apWebView.getHitTestResult();
    }

    @Override
    public Picture capturePicture() {
        return apWebView.capturePicture();
    }

    @Override
    public void setAPWebViewListener(APWebViewListener listener) {
        apWebView.setAPWebViewListener(listener);
    }

    @Override
    public View getView() {
        return apWebView.getView();
    }

    @Override
    public WebViewType getType() {
        return apWebView.getType();
    }

    @Override
    public String getVersion() {
        // The only accessor that tolerates a missing inner view, returning a placeholder text
        // instead of throwing.
        return apWebView == null ? "(Null webview)" : apWebView.getVersion();
    }

    @Override
    public void setScale(float scale) {
        // Stored only locally, see mScale.
        mScale = scale;
    }

    @Override
    public float getScale() {
        return mScale;
    }

    @Override
    public void setVerticalScrollBarEnabled(boolean enabled) {
        apWebView.setVerticalScrollBarEnabled(enabled);
    }

    @Override
    public void setHorizontalScrollBarEnabled(boolean enabled) {
        apWebView.setHorizontalScrollBarEnabled(enabled);
    }

    @Override
    public void setOnScrollChangedCallback(H5ScrollChangedCallback callback) {
        apWebView.setOnScrollChangedCallback(callback);
    }

    @Override
    public int getScrollY() {
        return apWebView.getScrollY();
    }

    @Override
    public boolean dispatchKeyEvent(KeyEvent keyEvent) {
        return apWebView.dispatchKeyEvent(keyEvent);
    }

    @Override
    public boolean getCurrentPageSnapshot(Rect dstRect, Rect srcRect, Bitmap bitmap, boolean clipByView,
                                          int coordinate) {
        return apWebView.getCurrentPageSnapshot(dstRect, srcRect, bitmap, clipByView, coordinate);
    }

    public Page getH5Page() {
        return page;
    }

    /**
     * Callers using the returned view directly bypass this wrapper's disabled back navigation,
     * local scale and logging.
     */
    public APWebView getInternalContentView() {
        return apWebView;
    }

    @Override
    public void getStartupPerformanceStatistics(ValueCallback<String> callback) {
        // When the inner view does not implement APWebViewPerformance (or is null) the callback is
        // never invoked.
        if (apWebView != null && (apWebView instanceof APWebViewPerformance)) {
            ((APWebViewPerformance) apWebView).getStartupPerformanceStatistics(callback);
        }
    }

    @Override
    public boolean isFirstCreateWebview() {
        // Reports false whenever the inner view is missing or cannot answer, rather than throwing.
        if (apWebView != null && (apWebView instanceof APWebViewPerformance)) {
            return ((APWebViewPerformance) apWebView).isFirstCreateWebview();
        }
        return false;
    }
}
