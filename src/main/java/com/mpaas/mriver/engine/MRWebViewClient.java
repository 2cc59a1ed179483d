/*
 * Handles web view callbacks for one Page by routing them into extension points. onPageStarted
 * notifies PageStartedPoint and clears the finished flag; onPageFinished sets it and injects the
 * JavaScript bridge that WebRenderUtils builds from the page's start parameters. Both public
 * shouldInterceptRequest overloads funnel into one private method that asks ResourceLoadPoint for
 * a resource and, when one is found, wraps it as a response with a CORS header.
 * shouldOverrideUrlLoading consults ShouldLoadUrlPoint and blocks the load only on an INTERCEPT
 * result; most other callbacks are empty or return false or null.
 */
package com.mpaas.mriver.engine;

import android.graphics.Bitmap;
import android.net.Uri;
import android.net.http.SslError;
import android.os.Build;
import android.os.Message;
import android.view.KeyEvent;
import android.webkit.WebResourceResponse;

import com.alibaba.ariver.app.api.Page;
import com.alibaba.ariver.app.api.point.page.PageStartedPoint;
import com.alibaba.ariver.engine.api.extensions.resources.model.ResourceLoadContext;
import com.alibaba.ariver.engine.api.resources.Resource;
import com.alibaba.ariver.engine.api.resources.ResourceLoadPoint;
import com.alibaba.ariver.kernel.api.extension.ExtensionPoint;
import com.alibaba.ariver.kernel.common.utils.BundleUtils;
import com.alibaba.ariver.kernel.common.utils.RVLogger;
import com.alibaba.ariver.kernel.common.utils.UrlUtils;
import com.alibaba.fastjson.JSONObject;
import com.alipay.mobile.framework.MpaasClassInfo;
import com.mpaas.mriver.engine.extensions.url.ShouldLoadUrlPoint;
import com.mpaas.mriver.nebula.api.webview.APHttpAuthHandler;
import com.mpaas.mriver.nebula.api.webview.APSslErrorHandler;
import com.mpaas.mriver.nebula.api.webview.APWebResourceRequest;
import com.mpaas.mriver.nebula.api.webview.APWebView;
import com.mpaas.mriver.nebula.api.webview.APWebViewClient;

import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * h5引擎里面APWebViewClient的实现
 */
@MpaasClassInfo(ExportJarName = "unknown", Level = "product", Product = ":com-mpaas-mriver-mriverengine")
public class MRWebViewClient implements APWebViewClient {

    /**
     * Page whose extension points receive every callback; it is dereferenced without checks in the
     * page and request callbacks, so it must be non-null there.
     */
    private static final String TAG = "AriverEngine:WebViewClientImpl";
    private Page mPage;

    /**
     * False at construction and after each onPageStarted, true after onPageFinished; in this class
     * it is only read in a log line in shouldOverrideUrlLoading.
     */
    private boolean mPageFinished;

    public MRWebViewClient(Page page) {
        this.mPage = page;
        this.mPageFinished = false;
    }

    @Override
    public void onPageStarted(APWebView view, String url, Bitmap favicon) {
        // call page started
        PageStartedPoint pageStartedPoint = ExtensionPoint.as(PageStartedPoint.class).node(mPage).create();
        // Extensions registered on this page are told of every page start, before the finished
        // flag is reset.
        pageStartedPoint.onStarted(url);

        mPageFinished = false;
    }

    @Override
    public void onPageFinished(final APWebView view, String url, long pageSize) {
        RVLogger.d(TAG, "onPageFinished " + url + " pageSize " + pageSize);
        mPageFinished = true;
        Map<String, String> params = new HashMap<>();
        // The page's start parameters are serialized to a JSON string and passed under
        // "startupParams" together with the render id, so the bridge script is built for this
        // specific page.
        params.put("startupParams", BundleUtils.toJSONObject(mPage.getStartParams()).toString());
        String bridge = WebRenderUtils.loadJsBridge(params, mPage, mPage.getRender().getRenderId());
        RVLogger.d(TAG, "onPageFinished, inject bridge: " + bridge);
        // Injected with the "javascript:" prefix on every page finish, so each load or reload gets
        // a fresh copy of the bridge.
        view.loadUrl("javascript:" + bridge);
    }

    @Override
    public WebResourceResponse shouldInterceptRequest(APWebView view, APWebResourceRequest request) {
        // Modern callback; the request's URL, method, headers and main-frame flag are handed to
        // the shared private method.
        return shouldInterceptRequest(
                view,
                request.getUrl(),
                request.getMethod(),
                request.getRequestHeaders(),
                request.isForMainFrame()
        );
    }

    @Override
    public WebResourceResponse shouldInterceptRequest(APWebView apWebView, String url) {
        // Legacy string callback: the URL is parsed with UrlUtils.parseUrl and treated as a GET
        // for a sub-resource (forMainFrame false).
        return shouldInterceptRequest(apWebView, UrlUtils.parseUrl(url), "GET", null, false);
    }

    private WebResourceResponse shouldInterceptRequest(APWebView view, Uri uri, String method, Map<String, String> requestHeaders, boolean forMainFrame) {
        WebResourceResponse webResourceResponse = null;
        // A null resource leaves the response null, which lets the web view fetch the URL itself.
        ResourceLoadPoint resourceLoadPoint = ExtensionPoint.as(ResourceLoadPoint.class).node(mPage).create();
        Resource resource = resourceLoadPoint.load(ResourceLoadContext.newBuilder()
                .uri(uri)
                .originUrl(uri.toString())
                .isMainDoc(forMainFrame)
                .build());
        if (resource != null) {
            RVLogger.d(TAG, "shouldInterceptRequest got resource: " + resource);
            webResourceResponse = new WebResourceResponse(resource.getMimeType(),
                    resource.getEncoding(),
                    resource.getStream());
            // 为拦截返回的资源添加跨域响应头
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
                Map<String, String> respHeaders = new HashMap<>();
                // The allowed origin is derived from the page URI through UrlUtils.getCORSUrl,
                // letting the page's scripts read resources served this way.
                respHeaders.put("Access-Control-Allow-Origin", UrlUtils.getCORSUrl(mPage.getPageURI()));
                webResourceResponse.setResponseHeaders(respHeaders);
            }
        }
        return webResourceResponse;
    }

    @Override
    public String getPageUrl() {
        // Returns null rather than throwing when no page is attached.
        return mPage != null ? mPage.getPageURI() : null;
    }


    @Override
    public boolean shouldOverrideUrlLoading(APWebView view, final String url) {
        boolean intercept = false;
        JSONObject param = new JSONObject();
        param.put("url", url);
        // The point defaults to a pass result and combines answers from several extensions with
        // DEFAULT_RESOLVER; a null answer is also turned into pass on the next line, so loadResult
        // is never null in the switch.
        ShouldLoadUrlPoint loadUrlPoint = ExtensionPoint.as(ShouldLoadUrlPoint.class).node(mPage).defaultValue(ShouldLoadUrlPoint.LoadResult.pass()).resolve(ShouldLoadUrlPoint.DEFAULT_RESOLVER).create();
        ShouldLoadUrlPoint.LoadResult loadResult = loadUrlPoint.shouldLoad(param, url, ShouldLoadUrlPoint.LoadType.SHOULD_OVERRIDE_URL_LOADING);
        loadResult = loadResult != null ? loadResult : ShouldLoadUrlPoint.LoadResult.pass();
        RVLogger.d(TAG, "shouldLoadUrl result: " + loadResult);
        // Every type other than INTERCEPT, pass included, returns false and lets the web view load
        // the URL itself.
        switch (loadResult.type) {
            case INTERCEPT:
                RVLogger.d(TAG, " shouldOverrideUrlLoading is intercept." + " mPageFinished =" + mPageFinished);
                intercept = true;
                break;
            default:
                intercept = false;
                break;
        }

        return intercept;
    }

    @Override
    public void onLoadResource(APWebView view, String url) {

    }

    @Override
    public void onTooManyRedirects(APWebView view, Message cancelMsg, Message continueMsg) {

    }

    @Override
    public void onReceivedError(APWebView view, int errorCode, String description, String failingUrl) {

    }

    @Override
    public void onReceivedHttpError(APWebView view, int statusCode, String description) {

    }


    @Override
    public boolean shouldInterceptResponse(APWebView view, HashMap<String, String> params) {
        return false;

    }

    @Override
    public void onWebViewEvent(APWebView view, int what, Object object) {

    }

    @Override
    public void onFirstVisuallyRender(APWebView webView) {

    }

    @Override
    public void onFormResubmission(APWebView view, Message dontResend, Message resend) {

    }

    @Override
    public void doUpdateVisitedHistory(APWebView view, String url, boolean isReload) {

    }

    @Override
    public void onReceivedSslError(APWebView view, APSslErrorHandler handler, SslError error) {

    }

    @Override
    public void onReceivedHttpAuthRequest(APWebView view, APHttpAuthHandler handler, String host, String realm) {

    }

    @Override
    public boolean shouldOverrideKeyEvent(APWebView view, KeyEvent event) {
        return false;
    }

    @Override
    public void onUnhandledKeyEvent(APWebView view, KeyEvent event) {

    }

    @Override
    public void onScaleChanged(APWebView view, float oldScale, float newScale) {
    }

    @Override
    public void onReceivedLoginRequest(APWebView view, String realm, String account, String args) {

    }

    @Override
    public boolean onRenderProcessGone(APWebView view, boolean didCrash) {
        return false;
    }

    @Override
    public String getJSBridge() {
        return null;
    }

    @Override
    public void onResourceResponse(APWebView apWebView, HashMap<String, String> paramMap) {

    }

    @Override
    public void onResourceFinishLoad(APWebView apWebView, String url, long startTime) {

    }

    @Override
    public void onReceivedResponseHeader(String url, Map<String, List<String>> headers) {

    }

    /**
     * UC内核的shouldOverrideUrlLoading回调
     *
     * @param apWebView 页面
     * @return 判断结果
     */
    @Override
    public boolean shouldOverrideUrlLoadingForUC(APWebView apWebView, String url, int flag) {
        // Unlike shouldOverrideUrlLoading, this variant does not consult ShouldLoadUrlPoint and
        // always lets the load continue.
        return false;
    }

    @Override
    public Map getRequestMap() {
        return null;
    }

    /**
     * Does nothing; the page reference is kept.
     */
    public void onRelease() {
    }
}
