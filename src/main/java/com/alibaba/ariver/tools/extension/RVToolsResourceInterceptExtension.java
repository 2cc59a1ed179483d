/*
 * Feeds resource loading events into ResourceEventManager while the tools run. Each intercepted
 * request, received response and finished load becomes an RVResourceModel tagged with its state
 * and the page URI. One resource can therefore appear as a start, a response and a finish record.
 * The intercept hook only passes the resource on and returns null on every path, and the started
 * hook only logs.
 */
package com.alibaba.ariver.tools.extension;

import android.support.annotation.Keep;
import android.text.TextUtils;

import com.alibaba.ariver.app.api.Page;
import com.alibaba.ariver.app.api.point.page.PageStartedPoint;
import com.alibaba.ariver.engine.api.resources.Resource;
import com.alibaba.ariver.kernel.common.utils.RVLogger;
import com.alibaba.ariver.resource.api.extension.ResourceFinishLoadPoint;
import com.alibaba.ariver.resource.api.extension.ResourceInterceptPoint;
import com.alibaba.ariver.resource.api.extension.ResourceInterceptRequestPoint;
import com.alibaba.ariver.resource.api.extension.ResourceReceivedResponsePoint;
import com.alibaba.ariver.tools.RVTools;
import com.alibaba.ariver.tools.core.manager.ResourceEventManager;
import com.alibaba.ariver.tools.message.RVResourceModel;
import com.alipay.mobile.framework.MpaasClassInfo;

import java.util.Map;

/**
 * 资源拦截
 */
@Keep
@MpaasClassInfo(ExportJarName = "unknown", Level = "product", Product = ":com-alibaba-ariver-ariver")
public class RVToolsResourceInterceptExtension implements PageStartedPoint, ResourceFinishLoadPoint, ResourceInterceptPoint, ResourceInterceptRequestPoint, ResourceReceivedResponsePoint {
    private static final String LOG_TAG = "RVTools_RVToolsResourceInterceptExtension";

    private static final boolean ENABLE_INJECT_JS = false;

    @Override
    public Resource intercept(Resource resource) {
        // Before the tools run, the manager is not told about the resource at all.
        if (!RVTools.hasRun()) {
            return null;
        }
        if (resource != null) {
            RVLogger.d(LOG_TAG, "intercept: " + resource.getUrl());
        }
        // The resource is handed on even when null; only the log line guards against null.
        ResourceEventManager.getInstance().onResourceIntercept(resource);
        if (resource != null) {
            resource.getUrl();
        }
        return null;
    }

    private boolean isHandleInject(String url) {
        return !TextUtils.isEmpty(url) && (
                url.startsWith("https://appx/af-appx.min.js") || url.startsWith("https://appx-ng/af-appx.min.js")
                        || url.startsWith("https://appx/web-view.min.js") || url.startsWith("https://appx-ng/web-view.min.js")
        );
    }

    @Override
    public void onInitialized() {

    }

    @Override
    public void onFinalized() {

    }


    @Override
    public void onStarted(String url) {
        RVLogger.d(LOG_TAG, "onStarted: " + url);
    }

    @Override
    public void onResourceFinishLoad(Page page, String url, long size, long timeStamp) {
        if (!RVTools.hasRun()) {
            return;
        }
        // A finish record carries the loaded size through setSize2 but no method, status code or
        // headers, which stay null or zero. setPageUrl also derives the page type from the page
        // URI.
        RVResourceModel resourceModel = new RVResourceModel.Builder()
                .setState(RVResourceModel.STATE_FINISH)
                .setPageUrl(page.getPageURI())
                .setUrl(url)
                .setTimeStamp(timeStamp)
                .setSize2(size)
                .build();
        ResourceEventManager.getInstance().onResourceFinish(resourceModel);
    }

    @Override
    public void shouldInterceptRequest(Page page, String url, String method, Map<String, String> headers, long timeStamp) {
        if (!RVTools.hasRun()) {
            return;
        }
        // A start record carries the request method and the headers map as given; size and status
        // code stay zero.
        RVResourceModel resourceModel = new RVResourceModel.Builder()
                .setState(RVResourceModel.STATE_START)
                .setPageUrl(page.getPageURI())
                .setUrl(url)
                .setTimeStamp(timeStamp)
                .setMethod(method)
                .setHeaders(headers).
                        build();
        ResourceEventManager.getInstance().onResourceStart(resourceModel);
    }

    @Override
    public void onResourceResponse(Page page, String url, int statusCode, Map<String, String> headers, long timeStamp) {
        if (!RVTools.hasRun()) {
            return;
        }
        // A response record carries the status code and response headers; method stays null and
        // size stays zero.
        RVResourceModel resourceModel = new RVResourceModel.Builder()
                .setState(RVResourceModel.STATE_RESPONSE)
                .setPageUrl(page.getPageURI())
                .setUrl(url)
                .setTimeStamp(timeStamp)
                .setStatusCode(statusCode)
                .setHeaders(headers)
                .build();
        ResourceEventManager.getInstance().onResourceResponse(resourceModel);
    }
}
