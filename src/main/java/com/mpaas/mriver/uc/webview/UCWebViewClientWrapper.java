/*
 * Adapts a UC WebView client to an APWebViewClient, forwarding each UC callback to mClient with
 * the wrapped APWebView in place of the UC view. For tiny apps whose id (or "all") is in the
 * ta_nebulax_uc_precache config, addPrecacheResource loads the app's index.js, the appx assets and
 * either configured resources or manifest.json through a ResourceLoadPoint and hands them to
 * UCCore.precacheResources. onPageFinished then clears those entries, so a later index.html load
 * can precache again. The h5_ucRequestOverride setting, read once at construction, decides which
 * of the two shouldInterceptRequest overloads consults mClient. When the render process dies,
 * config-driven rules and a crash counter decide whether the view is reloaded.
 */
package com.mpaas.mriver.uc.webview;

import android.graphics.Bitmap;
import android.net.Uri;
import android.net.http.SslError;
import android.os.Build;
import android.os.Message;
import android.support.annotation.Nullable;
import android.text.TextUtils;
import android.view.KeyEvent;

import com.alibaba.ariver.app.api.Page;
import com.alibaba.ariver.engine.api.extensions.resources.model.ResourceLoadContext;
import com.alibaba.ariver.engine.api.resources.Resource;
import com.alibaba.ariver.engine.api.resources.ResourceLoadPoint;
import com.alibaba.ariver.kernel.api.extension.ExtensionPoint;
import com.alibaba.ariver.kernel.common.RVProxy;
import com.alibaba.ariver.kernel.common.service.RVConfigService;
import com.alibaba.ariver.kernel.common.utils.ExecutorUtils;
import com.alibaba.ariver.kernel.common.utils.FileUtils;
import com.alibaba.ariver.kernel.common.utils.JSONUtils;
import com.alibaba.ariver.kernel.common.utils.RVLogger;
import com.alibaba.ariver.kernel.common.utils.UrlUtils;
import com.alibaba.ariver.resource.api.models.AppModel;
import com.alibaba.fastjson.JSONArray;
import com.alibaba.fastjson.JSONObject;
import com.alipay.mobile.framework.MpaasClassInfo;
import com.mpaas.mriver.nebula.api.webview.APWebView;
import com.mpaas.mriver.nebula.api.webview.APWebViewClient;
import com.uc.webview.export.HttpAuthHandler;
import com.uc.webview.export.SslErrorHandler;
import com.uc.webview.export.WebResourceRequest;
import com.uc.webview.export.WebResourceResponse;
import com.uc.webview.export.WebView;
import com.uc.webview.export.WebViewClient;
import com.uc.webview.export.extension.RenderProcessGoneDetail;
import com.uc.webview.export.extension.UCCore;

import java.util.HashMap;
import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;

@MpaasClassInfo(ExportJarName="unknown", Level="product", Product=":com-mpaas-mriver-mriveruc")
public class UCWebViewClientWrapper
        extends WebViewClient {
    /**
     * Log tag used by every RVLogger call here.
     */
    private static final String TAG = "H5UCWebViewClient";
    /**
     * Target of every forwarded callback; each callback checks it for null first, and a null
     * client leaves the UC defaults or false/null results.
     */
    private APWebViewClient mClient;
    private APWebView mAPView;
    /**
     * Counts render-process deaths that passed the config filters; never reset, so the reloadTime
     * limit covers the wrapper's whole life.
     */
    private int mRenderProcessGoneCalledCount;
    /**
     * Fixed at construction by useRequestOverride(); true routes requests through the
     * WebResourceRequest overload, false through the String-url overload.
     */
    private boolean mUseRequestOverride;
    @Nullable
    private Page mPage;
    private ResourceLoadPoint mResourceLoadPoint;
    /**
     * URL-to-response map handed to UCCore; a ConcurrentHashMap, so neither keys nor values may be
     * null.
     */
    private Map mCacheResources;
    /**
     * Only the page constructor can set this, so the page-less constructor never precaches.
     */
    private boolean mUsePrecache;
    public static final String APPX_JS = "https://appx/af-appx.min.js";
    /**
     * Set only after a non-empty batch is handed to UCCore and cleared in clearPreCache, so at
     * most one batch is registered between page finishes.
     */
    private volatile boolean mPreCacheAdded;
    /**
     * Traffic total sampled at onPageStarted; onPageFinished subtracts it to report the traffic
     * used by the page load.
     */
    private long mCurrentTrafficFlow;

    /**
     * Page is nullable; precache setup happens only for a tiny app, which also guarantees getApp()
     * was non-null when addPrecacheResource later uses it.
     */
    UCWebViewClientWrapper(Page page, APWebView webView, APWebViewClient client) {
        mRenderProcessGoneCalledCount = 0;
        mUsePrecache = false;
        mPreCacheAdded = false;
        mPage = page;
        mAPView = webView;
        mClient = client;
        mUseRequestOverride = useRequestOverride();
        if (mPage != null && mPage.getApp() != null && mPage.getApp().isTinyApp()) {
            String appId = mPage.getApp().getAppId();
            JSONArray appIds = RVProxy.get(RVConfigService.class).getConfigJSONArray("ta_nebulax_uc_precache");
            // Enabled when the config array lists this app id or the literal "all"; a missing
            // array leaves precache off.
            if ((appIds != null) && ((appIds.contains(appId)) || (appIds.contains("all")))) {
                mUsePrecache = true;
                // The load point is bound to this page, so resources resolve through the page's
                // extension chain.
                mResourceLoadPoint = ((ResourceLoadPoint) ExtensionPoint.as(ResourceLoadPoint.class).node(page).create());
                mCacheResources = new ConcurrentHashMap();
            }
            // Independent of the precache switch: any tiny-app wrapper with this flag set drops
            // the appx script from the UC precache.
            if (RVProxy.get(RVConfigService.class).getConfigBoolean("ta_nebulax_uc_clear_precache", false)) {
                UCCore.clearPrecacheResources(new String[]{"https://appx/af-appx.min.js"});
            }
        }
    }

    /**
     * Page-less variant: mPage stays null, so no precache and no CORS header in intercepted
     * responses.
     */
    UCWebViewClientWrapper(APWebView webView, APWebViewClient client) {
        mRenderProcessGoneCalledCount = 0;
        mUsePrecache = false;
        mPreCacheAdded = false;
        mAPView = webView;
        mClient = client;
        mUseRequestOverride = useRequestOverride();
    }

    public boolean shouldOverrideUrlLoading(WebView webView, String url) {
        return (this.mClient != null) && (this.mClient.shouldOverrideUrlLoading(this.mAPView, url));
    }

    public void onPageStarted(WebView view, String url, Bitmap favicon) {
        if (this.mClient != null) {
            // Sampled before forwarding so the baseline excludes nothing the page load itself
            // triggers.
            this.mCurrentTrafficFlow = getTrafficFlow();
            this.mClient.onPageStarted(this.mAPView, url, favicon);
        }
    }

    /**
     * When an index.html page of a tiny app is loaded, hands its main scripts and
     * configured resources to the UC precache.
     */
    void addPrecacheResource(String url) {
        // Returns at once when precache is off, there is no page, or a batch is already registered
        // and not yet cleared.
        if ((!this.mUsePrecache) || (this.mPage == null) || (this.mPreCacheAdded)) {
            return;
        }
        // Guard only; mUsePrecache is set together with the map in the constructor.
        if (this.mCacheResources == null) {
            this.mCacheResources = new ConcurrentHashMap();
        }
        RVLogger.d("H5UCWebViewClient", "ucprecache url:" + url);
        String path = UrlUtils.getPath(url);
        // Only URLs whose path ends in index.html trigger precaching; any other load is ignored
        // without marking anything added.
        if ((TextUtils.isEmpty(path)) || (!path.endsWith("index.html"))) {
            return;
        }
        AppModel appModel = this.mPage.getApp().getData(AppModel.class);
        if ((appModel == null) || (appModel.getAppInfoModel() == null)) {
            RVLogger.d("H5UCWebViewClient", "ucprecache but appinfo model is null");
            return;
        }
        String vHost = appModel.getAppInfoModel().getVhost();
        if (TextUtils.isEmpty(vHost)) {
            RVLogger.d("H5UCWebViewClient", "ucprecache but vHost is null");
            return;
        }
        // Can be null here only if the extension create() returned null.
        if (this.mResourceLoadPoint == null) {
            RVLogger.d("H5UCWebViewClient", "ucprecache but mResourceLoadPoint is null");
            return;
        }

        // Each resource is loaded as a non-main-document request; a null Resource is skipped
        // silently and the rest are still tried.
        String indexJsUrl = FileUtils.combinePath(vHost, "index.js");
        ResourceLoadContext context = ResourceLoadContext.newBuilder().originUrl(indexJsUrl)
                .isMainDoc(false).build();
        Resource resource = this.mResourceLoadPoint.load(context);

        if (resource != null) {
            RVLogger.d("H5UCWebViewClient", "put ucprecache " + indexJsUrl);
            WebResourceResponse webResourceResponse = new WebResourceResponse(resource.getMimeType(), resource.getEncoding(), resource.getStream());
            this.mCacheResources.put(indexJsUrl, webResourceResponse);
        }

        String appxCss = "https://appx/af-appx.min.css";
        context = ResourceLoadContext.newBuilder().originUrl(appxCss).isMainDoc(false).build();
        resource = this.mResourceLoadPoint.load(context);
        if (resource != null) {
            WebResourceResponse cssResponse = new WebResourceResponse(resource.getMimeType(), resource.getEncoding(), resource.getStream());
            RVLogger.d("H5UCWebViewClient", "put ucprecache " + appxCss);
            this.mCacheResources.put(appxCss, cssResponse);
        }
        String appxJs = "https://appx/af-appx.min.js";
        context = ResourceLoadContext.newBuilder().originUrl(appxJs).isMainDoc(false).build();
        resource = this.mResourceLoadPoint.load(context);
        if (resource != null) {
            WebResourceResponse cssResponse = new WebResourceResponse(resource.getMimeType(), resource.getEncoding(), resource.getStream());
            RVLogger.d("H5UCWebViewClient", "put ucprecache " + appxJs);
            this.mCacheResources.put(appxJs, cssResponse);
        }

        // When this config array exists it replaces the manifest.json entry; when it is absent
        // only manifest.json is added from the vHost.
        JSONArray preCacheUrls = RVProxy.get(RVConfigService.class).getConfigJSONArray("ta_nebulax_uc_precache_resources");
        if (preCacheUrls == null) {
            String manifestUrl = FileUtils.combinePath(vHost, "manifest.json");
            context = ResourceLoadContext.newBuilder().originUrl(manifestUrl).isMainDoc(false).build();
            resource = this.mResourceLoadPoint.load(context);

            if (resource != null) {
                WebResourceResponse cssResponse = new WebResourceResponse(resource.getMimeType(), resource.getEncoding(), resource.getStream());
                RVLogger.d("H5UCWebViewClient", "put ucprecache " + manifestUrl);
                this.mCacheResources.put(manifestUrl, cssResponse);
            }
        } else {
            for (int i = 0; i < preCacheUrls.size(); i++) {
                String source = preCacheUrls.getString(i);
                if (!TextUtils.isEmpty(source)) {
                    if (!source.toLowerCase().startsWith("https://")) {
                        source = FileUtils.combinePath(vHost, source);
                    }
                    context = ResourceLoadContext.newBuilder().originUrl(source).isMainDoc(false).build();

                    resource = this.mResourceLoadPoint.load(context);
                    if (resource != null) {
                        WebResourceResponse cssResponse = new WebResourceResponse(resource.getMimeType(), resource.getEncoding(), resource.getStream());
                        RVLogger.d("H5UCWebViewClient", "put ucprecache " + source);
                        this.mCacheResources.put(source, cssResponse);
                    }
                }
            }
        }
        // If nothing loaded, the flag stays false so a later index.html load can try again.
        if (!this.mCacheResources.isEmpty()) {
            Map<String, String> options = new HashMap();
            // The maxAge option is passed to UCCore as the string "30".
            options.put("maxAge", "30");
            // Flag is set before the UCCore call, so a concurrent caller already sees the batch as
            // added.
            this.mPreCacheAdded = true;
            UCCore.precacheResources(this.mCacheResources, options);
        }
    }

    void clearPreCache() {
        // Nothing to clear when precache was never set up or no batch was stored.
        if ((this.mCacheResources == null) || (this.mCacheResources.isEmpty())) {
            return;
        }
        RVLogger.d("H5UCWebViewClient", "clear ucprecache");
        String[] resourcesUrls = new String[3];
        // The map's keys are passed to UCCore so the same URLs registered in addPrecacheResource
        // are removed.
        UCCore.clearPrecacheResources((String[]) this.mCacheResources.keySet().toArray(resourcesUrls));
        this.mPreCacheAdded = false;

        // Emptying the map together with resetting the flag lets the next index.html load build a
        // fresh batch.
        this.mCacheResources.clear();
    }

    public void onPageFinished(WebView view, String url) {
        // Precache entries are dropped on every page finish, before the client is notified.
        clearPreCache();

        if (this.mClient != null) {
            // Difference between the current traffic total and the one sampled at onPageStarted,
            // e.g. 5200 now minus 1200 at start reports 4000.
            long trafficFlow = getTrafficFlow() - this.mCurrentTrafficFlow;
            this.mClient.onPageFinished(this.mAPView, url, trafficFlow);
        }
    }

    /**
     * Sums the two values of UCCore.getTraffic(), calling it once for each value; any failure is
     * logged and yields 0, which can make the reported difference negative.
     */
    private long getTrafficFlow() {
        long trafficFlow = 0L;
        try {
            trafficFlow = (Long) UCCore.getTraffic().first + (Long) UCCore.getTraffic().second;
        } catch (Throwable throwable) {
            RVLogger.e("H5UCWebViewClient", "exception detail ", throwable);
        }
        return trafficFlow;
    }

    public void onLoadResource(WebView view, String url) {
        if (this.mClient != null) {
            this.mClient.onLoadResource(this.mAPView, url);
        }
    }

    /**
     * Consults mClient only when the override flag is on and the request has a URL; otherwise it
     * falls back to the UC default.
     */
    public WebResourceResponse shouldInterceptRequest(WebView webView, WebResourceRequest webResourceRequest) {
        WebResourceResponse resp = null;
        if ((this.mClient != null) && (webView != null)) {
            if (!this.mUseRequestOverride) {
                RVLogger.d("H5UCWebViewClient", "shouldInterceptRequest not use new shouldInterceptRequest");
                resp = super.shouldInterceptRequest(webView, webResourceRequest);
            } else {
                Uri uri = webResourceRequest != null ? webResourceRequest.getUrl() : null;
                if (uri == null) {
                    resp = super.shouldInterceptRequest(webView, webResourceRequest);
                } else {
                    String url = uri.toString();
                    // The UC request is wrapped so mClient sees its own request type; the result
                    // is always converted, even when null.
                    android.webkit.WebResourceResponse rsp = this.mClient.shouldInterceptRequest(this.mAPView, new UCWebResourceRequest(webResourceRequest));
                    return handleShouldInterceptRequest(rsp, url);
                }
            }
        }
        return resp;
    }

    /**
     * Mirror of the request overload: it consults mClient only when the override flag is off, so
     * exactly one overload reaches the client per load.
     */
    public WebResourceResponse shouldInterceptRequest(WebView view, String url) {
        WebResourceResponse resp = null;
        if ((this.mClient != null) && (view != null)) {
            if (this.mUseRequestOverride) {
                RVLogger.d("H5UCWebViewClient", "shouldInterceptRequest use new shouldInterceptRequest");
                resp = super.shouldInterceptRequest(view, url);
            } else {
                android.webkit.WebResourceResponse rsp = this.mClient.shouldInterceptRequest(this.mAPView, url);
                return handleShouldInterceptRequest(rsp, url);
            }
        }
        return resp;
    }

    /**
     * Converts an android.webkit response into a UC response; a null response from the client
     * gives null.
     */
    private WebResourceResponse handleShouldInterceptRequest(android.webkit.WebResourceResponse rsp, String url) {
        WebResourceResponse resp = null;
        if (rsp != null) {
            resp = new WebResourceResponse(rsp.getMimeType(), rsp.getEncoding(), rsp.getData());
            Map<String, String> responseHeaders = new HashMap();
            // Intercepted content is marked no-cache, and with a page present it gets a CORS
            // origin derived from the page URI by UrlUtils.getCORSUrl.
            responseHeaders.put("Cache-Control", "no-cache");
            if (this.mPage != null) {
                responseHeaders.put("Access-Control-Allow-Origin", UrlUtils.getCORSUrl(this.mPage.getPageURI()));
            }
            resp.setResponseHeaders(responseHeaders);
        }
        return resp;
    }

    public void onReceivedError(WebView view, int errorCode, String description, String failingUrl) {
        if (this.mClient != null) {
            this.mClient.onReceivedError(this.mAPView, errorCode, description, failingUrl);
        }
    }

    public void onReceivedHttpError(WebView webView, WebResourceRequest request, WebResourceResponse errorResponse) {
        if (this.mClient != null) {
            // A missing response reports status 0 and a missing request reports an empty URL, so
            // the client always receives non-null values.
            int statecode = errorResponse != null ? errorResponse.getStatusCode() : 0;
            String requestUrl = "";
            if (request != null) {
                requestUrl = request.getUrl().toString();
            }
            this.mClient.onReceivedHttpError(this.mAPView, statecode, requestUrl);
        }
    }

    public void onFormResubmission(WebView view, Message dontResend, Message resend) {
        if (this.mClient != null) {
            this.mClient.onFormResubmission(this.mAPView, dontResend, resend);
        }
    }

    public void doUpdateVisitedHistory(WebView view, String url, boolean isReload) {
        if (this.mClient != null) {
            this.mClient.doUpdateVisitedHistory(this.mAPView, url, isReload);
        }
    }

    public void onReceivedSslError(WebView view, SslErrorHandler handler, SslError error) {
        if (this.mClient != null) {
            // The UC handler is wrapped so the client can proceed or cancel through its own
            // handler type.
            this.mClient.onReceivedSslError(this.mAPView, new UCSslErrorHandlerWrapper(handler), error);
        }
    }

    public void onReceivedHttpAuthRequest(WebView view, HttpAuthHandler handler, String host, String realm) {
        if (this.mClient != null) {
            // Same wrapping for the HTTP auth handler.
            this.mClient.onReceivedHttpAuthRequest(this.mAPView, new UCHttpAuthHandlerWrapper(handler), host, realm);
        }
    }

    public boolean shouldOverrideKeyEvent(WebView view, KeyEvent event) {
        // False when no client is set, leaving the key event to the view.
        return (this.mClient != null) && (this.mClient.shouldOverrideKeyEvent(this.mAPView, event));
    }

    public void onUnhandledKeyEvent(WebView view, KeyEvent event) {
        if (this.mClient != null) {
            this.mClient.onUnhandledKeyEvent(this.mAPView, event);
        }
    }

    public void onScaleChanged(WebView view, float oldScale, float newScale) {
        if (this.mClient != null) {
            this.mClient.onScaleChanged(this.mAPView, oldScale, newScale);
        }
    }

    /**
     * Returning true tells UC the loss is handled; the reload is posted to the main thread 100 ms
     * later.
     */
    public boolean onRenderProcessGone(WebView webView, RenderProcessGoneDetail rpgDetail) {
        RVLogger.d("H5UCWebViewClient", "onRenderProcessGone");
        if ((shouldRestoreRenderProcess()) && (this.mAPView != null)) {
            RVLogger.d("H5UCWebViewClient", "MRUCWebViewClient onRenderProcessGone");
            ExecutorUtils.runOnMain(new Runnable() {
                public void run() {
                    try {
                        // Re-read inside the runnable because the field may change before the
                        // delayed task runs; reload failures are logged, not rethrown.
                        if (UCWebViewClientWrapper.this.mAPView != null) {
                            UCWebViewClientWrapper.this.mAPView.reload();
                        }
                    } catch (Throwable throwable) {
                        RVLogger.w("H5UCWebViewClient", "uc webview reload failed!", throwable);
                    }
                }
            }, 100L);
            return true;
        }
        // False leaves the render-process loss to UC's default handling.
        return false;
    }

    /**
     * Checks, in order, the "all" switch, the device list and the SDK list from
     * h5_ucDisableRenderProcessReload; any match stops the reload without counting the crash.
     */
    private boolean shouldRestoreRenderProcess() {
        JSONObject configObject = RVProxy.get(RVConfigService.class).getConfigJSONObject("h5_ucDisableRenderProcessReload");
        if (JSONUtils.getBoolean(configObject, "all", false)) {
            RVLogger.d("H5UCWebViewClient", "disableRenderProcessReload all");
            return false;
        }
        JSONArray array = JSONUtils.getJSONArray(configObject, "deviceList", null);
        if (array != null) {
            if (!array.isEmpty()) {
                // Device key is MANUFACTURER#MODEL#SDK_INT, for example "Maker#ModelA#28", and
                // must equal a list entry exactly.
                String currentDevice = Build.MANUFACTURER + "#" + Build.MODEL + "#" + Build.VERSION.SDK_INT;
                for (int i = 0; i < array.size(); i++) {
                    if (TextUtils.equals(currentDevice, array.getString(i))) {
                        RVLogger.d("H5UCWebViewClient", "disableRenderProcessReload device " + currentDevice);
                        return false;
                    }
                }
            }
        }
        JSONArray sdkArray = JSONUtils.getJSONArray(configObject, "sdkIntList", null);
        if (sdkArray != null) {
            if (!sdkArray.isEmpty()) {
                for (int i = 0; i < sdkArray.size(); i++) {
                    if (Build.VERSION.SDK_INT == sdkArray.getIntValue(i)) {
                        RVLogger.d("H5UCWebViewClient", "disableRenderProcessReload sdkint" + Build.VERSION.SDK_INT);
                        return false;
                    }
                }
            }
        }
        // With the default reloadTime of 3, the first three counted crashes return true and the
        // fourth and later return false.
        int count = JSONUtils.getInt(configObject, "reloadTime", 3);
        this.mRenderProcessGoneCalledCount += 1;
        if (this.mRenderProcessGoneCalledCount > count) {
            RVLogger.d("H5UCWebViewClient", "render process crash many times, do not restore");
            return false;
        }
        return true;
    }

    /**
     * Reads h5_ucRequestOverride; null or empty counts as "no", and only "yes" (any case) on API
     * 21 or higher enables the request overload.
     */
    private boolean useRequestOverride() {
        String useRequestOverride = RVProxy.get(RVConfigService.class).getConfig("h5_ucRequestOverride", "no");
        if (TextUtils.isEmpty(useRequestOverride)) {
            useRequestOverride = "no";
        }
        return ("yes".equalsIgnoreCase(useRequestOverride)) && (Build.VERSION.SDK_INT >= 21);
    }
}
