/*
 * Web-view-backed render for one Page. The constructor creates the MRWebView; init then wires the
 * render bridge, web view client, chrome client and APWebViewListener and builds the user agent.
 * load hops to the main thread, where a ShouldLoadUrlPoint extension may block the URL before it
 * is loaded, with a Referer header when the start params carry one. init must run before
 * setOverScrollListener, and getUserAgent returns null until then. onDestroy releases and nulls
 * the clients, web view and page, so onResume, onPause, getScrollY and getStartParams must not be
 * called afterwards.
 */
package com.mpaas.mriver.engine;

import android.app.Activity;
import android.graphics.Bitmap;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.text.TextUtils;
import android.view.View;

import com.alibaba.ariver.app.api.Page;
import com.alibaba.ariver.engine.BaseRenderImpl;
import com.alibaba.ariver.engine.api.RVEngine;
import com.alibaba.ariver.engine.api.bridge.RenderBridge;
import com.alibaba.ariver.engine.api.bridge.model.CreateParams;
import com.alibaba.ariver.engine.api.bridge.model.LoadParams;
import com.alibaba.ariver.engine.api.bridge.model.ScrollChangedCallback;
import com.alibaba.ariver.kernel.api.extension.ExtensionPoint;
import com.alibaba.ariver.kernel.common.RVProxy;
import com.alibaba.ariver.kernel.common.utils.BundleUtils;
import com.alibaba.ariver.kernel.common.utils.ExecutorUtils;
import com.alibaba.ariver.kernel.common.utils.RVLogger;
import com.alibaba.fastjson.JSONObject;
import com.alipay.mobile.framework.MpaasClassInfo;
import com.mpaas.mriver.base.proxy.ExtEnvironmentProxy;
import com.mpaas.mriver.engine.extensions.url.ShouldLoadUrlPoint;
import com.mpaas.mriver.nebula.api.webview.H5ScrollChangedCallback;

import java.util.HashMap;
import java.util.Map;

@MpaasClassInfo(ExportJarName = "unknown", Level = "product", Product = ":com-mpaas-mriver-mriverengine")
public class MRRender extends BaseRenderImpl {

    public static final String REFERER = "Referer";
    /**
     * Kept so the load path can read startParams for the Referer; startParams is dereferenced
     * without a null check, so it must be present.
     */
    private CreateParams createParams;

    private static final String TAG = "AriverEngine:MRRender";
    private MRWebView mWebView;
    private MRAPWebViewListener mAPWebViewListener;
    private MRWebViewClient mWebViewClient;
    private MRWebChromeClient mWebChromeClient;
    private Page mPage;
    private String mUserAgent;
    private RenderBridge renderBridge;
    private ScrollChangedCallback mScrollChangedCallback;


    public MRRender(RVEngine engine, Activity activity, Page page, CreateParams pageCreateParams) {
        super(engine, activity, page, pageCreateParams);
        this.createParams = pageCreateParams;
        mWebView = new MRWebView(activity, page);
        mPage = page;
    }

    @Override
    public void load(LoadParams param) {
        super.load(param);

        // Android WebView calls must run on the main thread, so loading is posted there after the
        // base class has handled the params.
        ExecutorUtils.runOnMain(new Runnable() {
            @Override
            public void run() {
                loadOnMain(param);
            }
        });
    }

    @Override
    public void init() {

        renderBridge = new MRRenderBridge(mPage, this, mWebView);
        mWebViewClient = new MRWebViewClient(mPage);
        mWebView.setWebViewClient(mWebViewClient);
        mWebChromeClient = new MRWebChromeClient(mPage, mEngineProxy.getBridge(), renderBridge);

        mWebView.setWebChromeClient(mWebChromeClient);

        mAPWebViewListener = new MRAPWebViewListener(mPage);
        mWebView.setAPWebViewListener(mAPWebViewListener);


        mWebView.getSettings().setJavaScriptEnabled(true);
        mWebView.getSettings().setJavaScriptCanOpenWindowsAutomatically(true);

        String userAgent = mWebView.getSettings().getUserAgentString();
        // The UCBS token with the web view version is appended only when the default UA lacks one,
        // so it is never duplicated; a default UA "X" becomes "X UCBS/" followed by the version.
        if (!userAgent.contains("UCBS")){
            userAgent = userAgent + " UCBS/" + mWebView.getVersion();
        }
        // The host-defined UA is appended after the fixed AriverApp token; a null or empty value
        // leaves just the fixed token.
        String appDefineUA = RVProxy.get(ExtEnvironmentProxy.class).getUserAgent();
        if (TextUtils.isEmpty(appDefineUA)) {
            userAgent = userAgent + " AlipayDefined AriverApp(mPaaSClient/10.2.8)";
        } else {
            userAgent = userAgent + " AlipayDefined AriverApp(mPaaSClient/10.2.8) "+appDefineUA;
        }

        // Cached so getUserAgent returns exactly the string set on the settings.
        mUserAgent = userAgent;
        mWebView.getSettings().setUserAgentString(mUserAgent);
    }

    @Override
    public synchronized String getUserAgent() {
        return mUserAgent;
    }

    @Override
    public View getView() {
        return mWebView.getView();
    }

    private void loadOnMain(final LoadParams param){
        // 1. shouldLoadUrl point
        JSONObject params = initLoadUrlParams(param.url);

        // The pass default lets loading proceed when no extension answers, and the null check
        // below covers an extension returning null.
        ShouldLoadUrlPoint loadUrlPoint =
                ExtensionPoint.as(ShouldLoadUrlPoint.class).node(getPage()).defaultValue(
                        ShouldLoadUrlPoint.LoadResult.pass()).resolve(ShouldLoadUrlPoint.DEFAULT_RESOLVER).create();
        ShouldLoadUrlPoint.LoadResult result = loadUrlPoint.shouldLoad(params, param.url, ShouldLoadUrlPoint.LoadType.INIT);
        if (result == null) {
            result = ShouldLoadUrlPoint.LoadResult.pass();
        }

        RVLogger.d(TAG, "shouldLoadUrl result: " + result);

        // Only INTERCEPT stops the load; every other result type loads the URL.
        switch (result.type) {
            case INTERCEPT:
                RVLogger.w(TAG, "ShouldLoadUrlPoint intercept!!! " + result);
                break;
            default:
                loadUrl(param.url, params.getString(REFERER), createParams.startParams);
                break;
        }
    }

    private JSONObject initLoadUrlParams(String url) {
        JSONObject params = new JSONObject();
        params.put("url", url);
        if (createParams.startParams.containsKey(REFERER)) {
            params.put(REFERER, BundleUtils.getString(createParams.startParams, REFERER));
        }
        return params;
    }

    public void loadUrl(String url, String referer, Bundle bundle) {
        // A null or empty URL, or a web view already released by onDestroy, ends the load with
        // only a log line.
        if (TextUtils.isEmpty(url)) {
            RVLogger.d(TAG, "internal load url null");
            return;
        }
        if (mWebView == null) {
            RVLogger.d(TAG, "internal load mWebView null");
            return;
        }

        RVLogger.d(TAG, "internal load url,url=" + url);

        // A non-empty referer is sent as an extra header; otherwise the plain loadUrl overload is
        // used.
        if (!TextUtils.isEmpty(referer)) {
            Map<String, String> headers = new HashMap<>();
            headers.put(REFERER, referer);
            mWebView.loadUrl(url, headers);
        } else {
            mWebView.loadUrl(url);
        }
    }

    @Override
    public void triggerSaveSnapshot() {
        super.triggerSaveSnapshot();
        // Runs on the main thread because it drives the web view; the injected script passes the
        // page's outer HTML to the bridge's saveSnapshot call after a global regex replace removes
        // one script tag.
        ExecutorUtils.runOnMain(new Runnable() {
            @Override
            public void run() {
                RVLogger.d(TAG, "handleSnapshotEvent webView.loadUrl(), call saveSnapshot jsapi, appId: " + getAppId());
                String scriptStr = "/<script src=\\\"https:\\/\\/appx\\/af-appx.min.js#nebula-addcors\\\" crossorigin=\\\"\\\"><\\/script>\\n/g";
                mWebView.loadUrl("javascript: AlipayJSBridge.call('saveSnapshot', {snapshot: document.documentElement.outerHTML.replace(" + scriptStr + ", '')});");
            }
        });
    }

    @Override
    public void showErrorView(View errorView) {
    }

    @Override
    public int getPageId() {
        return 0;
    }

    @Override
    protected void onDestroy() {
        RVLogger.d(TAG, "destroy render");
        // Clients are released first, then the web view after its __alipayNativeBridge__
        // JavaScript interface is removed; each field is nulled so a second destroy skips it.
        if (mWebViewClient != null) {
            mWebViewClient.onRelease();
            mWebViewClient = null;
        }
        if (mWebChromeClient != null) {
            mWebChromeClient.onRelease();
            mWebChromeClient = null;
        }
        if (mWebView != null) {
            mWebView.removeJavascriptInterface("__alipayNativeBridge__");
            mWebView.onRelease();
            mWebView = null;
        }

        mAPWebViewListener = null;

        mPage = null;
    }

    @Override
    public void onResume() {
        super.onResume();
        mWebView.onResume();
    }

    @Override
    public void onPause() {
        super.onPause();
        mWebView.onPause();
    }

    @Override
    public void setScrollChangedCallback(ScrollChangedCallback callback) {
        // A null callback is ignored and keeps any earlier one; the wrapper reads the field at
        // scroll time, so the latest non-null callback receives events.
        if (callback != null) {
            mScrollChangedCallback = callback;
            H5ScrollChangedCallback h5ScrollChangedCallback = new H5ScrollChangedCallback() {
                @Override
                public void onScroll(int x, int y) {
                    mScrollChangedCallback.onScroll(x, y);
                }
            };
            mWebView.setOnScrollChangedCallback(h5ScrollChangedCallback);
        }
    }

    @Override
    public int getScrollY() {
        return mWebView.getScrollY();
    }

    @Override
    public Bundle getStartParams() {
        return mPage.getStartParams();
    }

    @Nullable
    @Override
    public Bitmap getCapture(int screenX) {
        return null;
    }

    @Override
    public RenderBridge getRenderBridge() {
        return renderBridge;
    }

    public void setOverScrollListener(MROverScrollListener overScrollListener) {
        // Delegates to the listener created in init; calling before init throws a
        // NullPointerException because the field is still null.
        mAPWebViewListener.setMROverScrollListener(overScrollListener);
    }


    public MRWebView getWebView() {
        return mWebView;
    }
}
