/*
 * Adapts one Android system WebView to the APWebView interface: most calls forward straight to the
 * single WebView made in the constructor, and Android result types are wrapped into the AP types
 * through small anonymous adapters. Events flow the other way: setWebViewClient and
 * setWebChromeClient install WebView callbacks that hand each event on to the AP client, passing
 * this wrapper rather than the raw WebView as the view argument. Paused state and scale are kept
 * in fields here rather than read from the WebView. getView exposes the WebView so a caller can
 * put it into a layout. destroy belongs last, since every other method keeps using that same
 * WebView.
 */
package com.mpaas.mriver.engine.android;

import android.annotation.SuppressLint;
import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Picture;
import android.graphics.Rect;
import android.net.Uri;
import android.net.http.SslCertificate;
import android.net.http.SslError;
import android.os.Bundle;
import android.view.KeyEvent;
import android.view.MotionEvent;
import android.view.View;
import android.webkit.ConsoleMessage;
import android.webkit.JsPromptResult;
import android.webkit.SslErrorHandler;
import android.webkit.ValueCallback;
import android.webkit.WebBackForwardList;
import android.webkit.WebChromeClient;
import android.webkit.WebMessage;
import android.webkit.WebMessagePort;
import android.webkit.WebResourceError;
import android.webkit.WebResourceRequest;
import android.webkit.WebResourceResponse;
import android.webkit.WebSettings;
import android.webkit.WebView;
import android.webkit.WebViewClient;

import com.mpaas.mriver.nebula.api.webview.APDownloadListener;
import com.mpaas.mriver.nebula.api.webview.APHitTestResult;
import com.mpaas.mriver.nebula.api.webview.APSslErrorHandler;
import com.mpaas.mriver.nebula.api.webview.APWebBackForwardList;
import com.mpaas.mriver.nebula.api.webview.APWebChromeClient;
import com.mpaas.mriver.nebula.api.webview.APWebMessage;
import com.mpaas.mriver.nebula.api.webview.APWebMessagePort;
import com.mpaas.mriver.nebula.api.webview.APWebResourceRequest;
import com.mpaas.mriver.nebula.api.webview.APWebSettings;
import com.mpaas.mriver.nebula.api.webview.APWebView;
import com.mpaas.mriver.nebula.api.webview.APWebViewClient;
import com.mpaas.mriver.nebula.api.webview.APWebViewListener;
import com.mpaas.mriver.nebula.api.webview.H5ScrollChangedCallback;
import com.mpaas.mriver.nebula.api.webview.IH5EmbedViewJSCallback;
import com.mpaas.mriver.nebula.api.webview.WebViewType;

import java.util.Map;

/**
 * A page's web view on the system WebView: the APWebView calls go to the WebView, its events to
 * the APWebViewClient and APWebChromeClient set on it.
 */
@SuppressLint("SetJavaScriptEnabled")
public class AndroidWebView implements APWebView {
    /**
     * The one WebView behind every call; it is made once in the constructor and never replaced, so
     * settings, clients and listeners set through this wrapper all land on it.
     */
    private final WebView mWebView;
    /**
     * Held only for getAPWebViewListener and replaced by setAPWebViewListener.
     */
    private APWebViewListener mListener;
    /**
     * Tracked through onPause and onResume because the WebView offers no getter for its paused
     * state; it is false until the first onPause.
     */
    private boolean mPaused;
    /**
     * Starts at 1.0 and changes only through setScale; the WebView's own zoom is not read or
     * written here.
     */
    private float mScale = 1.0f;

    /**
     * The context becomes the WebView's context; WebViewFactoryWrapper passes the page's Activity.
     */
    public AndroidWebView(Context context) {
        mWebView = new WebView(context);
    }

    public APWebViewListener getAPWebViewListener() {
        return mListener;
    }

    @Override
    public void loadUrl(String url) {
        mWebView.loadUrl(url);
    }

    @Override
    public void execJavaScript4EmbedView(String jsMethodName, final IH5EmbedViewJSCallback h5EmbedViewJSCallback) {
        // jsMethodName is run as script text. The callback, if any, gets the script's result as a
        // JSON string once evaluation finishes; a null callback just drops the result.
        mWebView.evaluateJavascript(jsMethodName, new ValueCallback<String>() {
            @Override
            public void onReceiveValue(String value) {
                if (h5EmbedViewJSCallback != null) {
                    h5EmbedViewJSCallback.onReceiveValue(value);
                }
            }
        });
    }

    @SuppressLint("JavascriptInterface")
    @Override
    public void addJavascriptInterface(Object object, String name) {
        // The object's methods become callable from page script under the given name. Per Android,
        // the binding shows up only in pages loaded after this call, so it should come before
        // loadUrl.
        mWebView.addJavascriptInterface(object, name);
    }

    @Override
    public void setWebContentsDebuggingEnabled(boolean enabled) {
        // This is static on WebView, so it turns remote debugging on or off for every WebView in
        // the process, not just this one.
        WebView.setWebContentsDebuggingEnabled(enabled);
    }

    @Override
    public void flingScroll(int vx, int vy) {
        mWebView.flingScroll(vx, vy);
    }

    @Override
    public boolean zoomIn() {
        return mWebView.zoomIn();
    }

    @Override
    public boolean zoomOut() {
        return mWebView.zoomOut();
    }

    @Override
    public void disableScroll() {
        mWebView.setVerticalScrollBarEnabled(false);
        mWebView.setHorizontalScrollBarEnabled(false);
        mWebView.setOverScrollMode(View.OVER_SCROLL_NEVER);
        // Consuming every ACTION_MOVE keeps drags from scrolling the page, while downs and ups
        // still reach the WebView so taps work. For example, a down, move, move, up sequence
        // delivers only the down and the up.
        mWebView.setOnTouchListener(new View.OnTouchListener() {
            @Override
            public boolean onTouch(View v, MotionEvent event) {
                return event.getActionMasked() == MotionEvent.ACTION_MOVE;
            }
        });
    }

    @Override
    public void setHorizontalScrollbarOverlay(boolean overlay) {
        mWebView.setHorizontalScrollbarOverlay(overlay);
    }

    @Override
    public void setVerticalScrollbarOverlay(boolean overlay) {
        mWebView.setVerticalScrollbarOverlay(overlay);
    }

    @Override
    public boolean overlayHorizontalScrollbar() {
        return mWebView.overlayHorizontalScrollbar();
    }

    @Override
    public boolean overlayVerticalScrollbar() {
        return mWebView.overlayVerticalScrollbar();
    }

    @Override
    public SslCertificate getCertificate() {
        return mWebView.getCertificate();
    }

    @Override
    public void savePassword(String host, String username, String password) {
        mWebView.setHttpAuthUsernamePassword(host, "", username, password);
    }

    @Override
    public void setHttpAuthUsernamePassword(String host, String realm, String username, String password) {
        mWebView.setHttpAuthUsernamePassword(host, realm, username, password);
    }

    @Override
    public String[] getHttpAuthUsernamePassword(String host, String realm) {
        return mWebView.getHttpAuthUsernamePassword(host, realm);
    }

    @Override
    public void destroy() {
        // After this the WebView must not be used, and every other method here still calls it, so
        // destroy belongs at the end of the wrapper's life.
        mWebView.destroy();
    }

    @Override
    public void setNetworkAvailable(boolean networkUp) {
        mWebView.setNetworkAvailable(networkUp);
    }

    @Override
    public APWebBackForwardList saveState(Bundle outState) {
        // Android returns null when the state could not be saved; wrap passes that null through
        // instead of wrapping it.
        return wrap(mWebView.saveState(outState));
    }

    @Override
    public APWebBackForwardList restoreState(Bundle inState) {
        // A failed restore gives null from Android, and that null reaches the caller unwrapped.
        return wrap(mWebView.restoreState(inState));
    }

    @Override
    public void loadUrl(String url, Map<String, String> additionalHttpHeaders) {
        mWebView.loadUrl(url, additionalHttpHeaders);
    }

    @Override
    public void postUrl(String url, byte[] postData) {
        mWebView.postUrl(url, postData);
    }

    @Override
    public void loadData(String data, String mimeType, String encoding) {
        mWebView.loadData(data, mimeType, encoding);
    }

    @Override
    public void loadDataWithBaseURL(String baseUrl, String data, String mimeType, String encoding, String historyUrl) {
        mWebView.loadDataWithBaseURL(baseUrl, data, mimeType, encoding, historyUrl);
    }

    @Override
    public void evaluateJavascript(String script, ValueCallback<String> resultCallback) {
        // Unlike execJavaScript4EmbedView, the raw Android callback is handed on as is.
        mWebView.evaluateJavascript(script, resultCallback);
    }

    @Override
    public void stopLoading() {
        mWebView.stopLoading();
    }

    @Override
    public void reload() {
        mWebView.reload();
    }

    @Override
    public void disableCanGoBack() {
    }

    @Override
    public boolean canGoBack() {
        return mWebView.canGoBack();
    }

    @Override
    public void goBack() {
        mWebView.goBack();
    }

    @Override
    public boolean canGoForward() {
        return mWebView.canGoForward();
    }

    @Override
    public void goForward() {
        mWebView.goForward();
    }

    @Override
    public boolean canGoBackOrForward(int steps) {
        return mWebView.canGoBackOrForward(steps);
    }

    @Override
    public void goBackOrForward(int steps) {
        mWebView.goBackOrForward(steps);
    }

    @Override
    public boolean pageUp(boolean top) {
        return mWebView.pageUp(top);
    }

    @Override
    public boolean pageDown(boolean bottom) {
        return mWebView.pageDown(bottom);
    }

    @Override
    public void setInitialScale(int scaleInPercent) {
        mWebView.setInitialScale(scaleInPercent);
    }

    @Override
    public void invokeZoomPicker() {
        mWebView.invokeZoomPicker();
    }

    @Override
    public String getUrl() {
        return mWebView.getUrl();
    }

    @Override
    public String getOriginalUrl() {
        return mWebView.getOriginalUrl();
    }

    @Override
    public String getTitle() {
        return mWebView.getTitle();
    }

    @Override
    public Bitmap getFavicon() {
        return mWebView.getFavicon();
    }

    @Override
    public int getProgress() {
        return mWebView.getProgress();
    }

    @Override
    public int getContentHeight() {
        return mWebView.getContentHeight();
    }

    @Override
    public int getContentWidth() {
        return mWebView.getWidth();
    }

    @Override
    public APWebMessagePort[] createWebMessageChannel() {
        // Android makes an entangled pair, so the result normally holds two ports; each is wrapped
        // in its own adapter over the matching WebMessagePort.
        WebMessagePort[] ports = mWebView.createWebMessageChannel();
        APWebMessagePort[] result = new APWebMessagePort[ports.length];
        for (int i = 0; i < ports.length; i++) {
            // Copied into a final local so each anonymous adapter captures its own port rather
            // than reading the array later.
            final WebMessagePort port = ports[i];
            result[i] = new APWebMessagePort() {
                @Override
                public void postMessage(APWebMessage message) {
                    // Only the data string of the APWebMessage goes into the new WebMessage.
                    port.postMessage(new WebMessage(message.getData()));
                }

                @Override
                public void close() {
                    port.close();
                }
            };
        }
        return result;
    }

    @Override
    public void postWebMessage(APWebMessage apWebMessage, Uri targetOrigin) {
        // As with the ports, only the message data is sent; per Android, targetOrigin limits which
        // page origin receives it.
        mWebView.postWebMessage(new WebMessage(apWebMessage.getData()), targetOrigin);
    }

    @Override
    public void onPause() {
        mPaused = true;
        mWebView.onPause();
    }

    @Override
    public void onResume() {
        mPaused = false;
        mWebView.onResume();
    }

    @Override
    public boolean isPaused() {
        return mPaused;
    }

    @Override
    public void freeMemory() {
        // clearCache(false) drops only the in-memory resource cache and leaves disk files in
        // place, the lighter of the two clearCache modes.
        mWebView.clearCache(false);
    }

    @Override
    public void clearCache(boolean includeDiskFiles) {
        mWebView.clearCache(includeDiskFiles);
    }

    @Override
    public void clearFormData() {
        mWebView.clearFormData();
    }

    @Override
    public void clearHistory() {
        mWebView.clearHistory();
    }

    @Override
    public void clearSslPreferences() {
        mWebView.clearSslPreferences();
    }

    @Override
    public APWebBackForwardList copyBackForwardList() {
        // Android hands back a copy of the list, so the size and index read through the wrapper do
        // not change with later navigation.
        return wrap(mWebView.copyBackForwardList());
    }

    @Override
    public void setDownloadListener(final APDownloadListener listener) {
        // A null listener clears the WebView's listener; otherwise each download start is
        // forwarded with all five values unchanged.
        mWebView.setDownloadListener(listener == null ? null : new android.webkit.DownloadListener() {
            @Override
            public void onDownloadStart(String url, String userAgent, String contentDisposition, String mimetype, long contentLength) {
                listener.onDownloadStart(url, userAgent, contentDisposition, mimetype, contentLength);
            }
        });
    }

    @Override
    public void setWebViewClient(final APWebViewClient client) {
        // A plain WebViewClient is installed rather than null. With no client, Android hands link
        // loads to another app, whereas the default client keeps them in this WebView.
        if (client == null) {
            mWebView.setWebViewClient(new WebViewClient());
            return;
        }
        // Each callback passes this wrapper rather than the raw WebView, so the client only ever
        // sees the APWebView type.
        mWebView.setWebViewClient(new WebViewClient() {
            @Override
            public void onPageStarted(WebView view, String url, Bitmap favicon) {
                client.onPageStarted(AndroidWebView.this, url, favicon);
            }

            @Override
            public void onPageFinished(WebView view, String url) {
                client.onPageFinished(AndroidWebView.this, url, 0);
            }

            @Override
            public boolean shouldOverrideUrlLoading(WebView view, WebResourceRequest request) {
                // Only the URL string reaches the client. Returning true keeps the WebView from
                // loading it, and false lets it load.
                return client.shouldOverrideUrlLoading(AndroidWebView.this, request.getUrl().toString());
            }

            @Override
            public WebResourceResponse shouldInterceptRequest(WebView view, final WebResourceRequest request) {
                // The adapter reads the live request on each call. If the client returns null, the
                // WebView fetches the resource itself; a response the client returns is used in
                // its place.
                return client.shouldInterceptRequest(AndroidWebView.this, new APWebResourceRequest() {
                    @Override
                    public Uri getUrl() {
                        return request.getUrl();
                    }

                    @Override
                    public boolean isForMainFrame() {
                        return request.isForMainFrame();
                    }

                    @Override
                    public String getMethod() {
                        return request.getMethod();
                    }

                    @Override
                    public Map<String, String> getRequestHeaders() {
                        return request.getRequestHeaders();
                    }
                });
            }

            @Override
            public void onReceivedError(WebView view, WebResourceRequest request, WebResourceError error) {
                // Errors of sub-resources such as images or scripts are dropped, so the client
                // hears only of failures of the page document itself.
                if (request.isForMainFrame()) {
                    client.onReceivedError(AndroidWebView.this, error.getErrorCode(),
                            String.valueOf(error.getDescription()), request.getUrl().toString());
                }
            }

            @Override
            public void onReceivedHttpError(WebView view, WebResourceRequest request, WebResourceResponse errorResponse) {
                // The same main-frame filter applies here. The client gets the status code and
                // reason phrase, for example 404 and its phrase for a missing page.
                if (request.isForMainFrame()) {
                    client.onReceivedHttpError(AndroidWebView.this, errorResponse.getStatusCode(), errorResponse.getReasonPhrase());
                }
            }

            @Override
            public void onReceivedSslError(WebView view, final SslErrorHandler handler, SslError error) {
                // The load waits on the SSL error until the client calls proceed or cancel on this
                // adapter, which forward to the WebView's handler; the SslError itself goes
                // through unwrapped.
                client.onReceivedSslError(AndroidWebView.this, new APSslErrorHandler() {
                    @Override
                    public void proceed() {
                        handler.proceed();
                    }

                    @Override
                    public void cancel() {
                        handler.cancel();
                    }
                }, error);
            }
        });
    }

    @Override
    public void setWebChromeClient(final APWebChromeClient client) {
        if (client == null) {
            // Unlike the web view client, a null here removes the chrome client outright.
            mWebView.setWebChromeClient(null);
            return;
        }
        mWebView.setWebChromeClient(new WebChromeClient() {
            @Override
            public void onProgressChanged(WebView view, int newProgress) {
                client.onProgressChanged(AndroidWebView.this, newProgress);
            }

            @Override
            public void onReceivedTitle(WebView view, String title) {
                client.onReceivedTitle(AndroidWebView.this, title);
            }

            @Override
            public boolean onConsoleMessage(ConsoleMessage consoleMessage) {
                // The console message goes on unwrapped, with no view argument.
                return client.onConsoleMessage(consoleMessage);
            }

            @Override
            public boolean onJsPrompt(WebView view, String url, String message, String defaultValue, JsPromptResult result) {
                // The JS bridge that WebRenderUtils builds sends each call through
                // prompt('AlipayJSBridge', json), so bridge calls arrive here. Returning true
                // means the client handles the prompt and must confirm or cancel the
                // JsPromptResult; false lets the WebView show its own dialog.
                return client.onJsPrompt(AndroidWebView.this, url, message, defaultValue, result);
            }
        });
    }

    @Override
    public void removeJavascriptInterface(String interfaceName) {
        mWebView.removeJavascriptInterface(interfaceName);
    }

    @Override
    public APWebSettings getSettings() {
        // Each call builds a new adapter, but every adapter writes through to the same WebSettings
        // of the one WebView, so a change takes effect at once.
        final WebSettings settings = mWebView.getSettings();
        return new APWebSettings() {
            @Override
            public void setJavaScriptEnabled(boolean flag) {
                settings.setJavaScriptEnabled(flag);
            }

            @Override
            public void setJavaScriptCanOpenWindowsAutomatically(boolean flag) {
                settings.setJavaScriptCanOpenWindowsAutomatically(flag);
            }

            @Override
            public String getUserAgentString() {
                return settings.getUserAgentString();
            }

            @Override
            public void setUserAgentString(String ua) {
                settings.setUserAgentString(ua);
            }
        };
    }

    @Override
    public APHitTestResult getHitTestResult() {
        // A null result passes through unwrapped; otherwise the type and extra are read from the
        // captured result each time they are asked for.
        final WebView.HitTestResult result = mWebView.getHitTestResult();
        return result == null ? null : new APHitTestResult() {
            @Override
            public int getType() {
                return result.getType();
            }

            @Override
            public String getExtra() {
                return result.getExtra();
            }
        };
    }

    @Override
    public Picture capturePicture() {
        Picture picture = new Picture();
        // A view not yet laid out reports a width or height of 0, and the floor of 1 keeps the
        // recording at least 1x1. For example, width 0 and height 800 record a 1x800 picture.
        Canvas canvas = picture.beginRecording(Math.max(1, mWebView.getWidth()), Math.max(1, mWebView.getHeight()));
        // Drawing the view records what is currently shown at the view's size, not the whole page
        // content.
        mWebView.draw(canvas);
        picture.endRecording();
        return picture;
    }

    @Override
    public void setAPWebViewListener(APWebViewListener listener) {
        mListener = listener;
    }

    @Override
    public View getView() {
        return mWebView;
    }

    @Override
    public WebViewType getType() {
        return WebViewType.SYSTEM_BUILD_IN;
    }

    @Override
    public String getVersion() {
        return "system";
    }

    @Override
    public void setScale(float scale) {
        mScale = scale;
    }

    @Override
    public float getScale() {
        return mScale;
    }

    @Override
    public void setVerticalScrollBarEnabled(boolean enabled) {
        mWebView.setVerticalScrollBarEnabled(enabled);
    }

    @Override
    public void setHorizontalScrollBarEnabled(boolean enabled) {
        mWebView.setHorizontalScrollBarEnabled(enabled);
    }

    @Override
    public void setOnScrollChangedCallback(final H5ScrollChangedCallback callback) {
        // A null callback clears the listener; otherwise only the new scroll position is passed
        // on, and the old one is dropped.
        mWebView.setOnScrollChangeListener(callback == null ? null : new View.OnScrollChangeListener() {
            @Override
            public void onScrollChange(View v, int scrollX, int scrollY, int oldScrollX, int oldScrollY) {
                callback.onScroll(scrollX, scrollY);
            }
        });
    }

    @Override
    public int getScrollY() {
        return mWebView.getScrollY();
    }

    @Override
    public boolean dispatchKeyEvent(KeyEvent keyEvent) {
        return mWebView.dispatchKeyEvent(keyEvent);
    }

    @Override
    public boolean getCurrentPageSnapshot(Rect dstRect, Rect srcRect, Bitmap bitmap, boolean clipByView, int coordinate) {
        // Without a bitmap there is nothing to draw into, so the method reports false.
        if (bitmap == null) {
            return false;
        }
        Canvas canvas = new Canvas(bitmap);
        if (srcRect != null) {
            // Shifting by minus srcRect's top-left brings that point to the bitmap's origin. For
            // example, srcRect top 300 draws the view from its y 300 downwards; without srcRect
            // the view is drawn from its top-left.
            canvas.translate(-srcRect.left, -srcRect.top);
        }
        mWebView.draw(canvas);
        // The view is drawn at the bitmap's own scale and clipped to the bitmap bounds before true
        // is returned.
        return true;
    }

    /**
     * Shared by saveState, restoreState and copyBackForwardList; a null list stays null, so
     * callers must check for it.
     */
    private static APWebBackForwardList wrap(final WebBackForwardList list) {
        return list == null ? null : new APWebBackForwardList() {
            @Override
            public int getSize() {
                return list.getSize();
            }

            @Override
            public int getCurrentIndex() {
                return list.getCurrentIndex();
            }
        };
    }
}
