/*
 * Wraps UC's WebResourceRequest as APWebResourceRequest and forwards each getter to it.
 */
package com.mpaas.mriver.uc.webview;

import android.net.Uri;

import com.alipay.mobile.framework.MpaasClassInfo;
import com.mpaas.mriver.nebula.api.webview.APWebResourceRequest;
import com.uc.webview.export.WebResourceRequest;

import java.util.Map;

@MpaasClassInfo(ExportJarName = "unknown",
        Level = "product", Product = ":com-mpaas-mriver-mriveruc")
public class UCWebResourceRequest implements APWebResourceRequest {

    private WebResourceRequest request;

    public UCWebResourceRequest(WebResourceRequest request) {
        this.request = request;
    }

    /**
     * Every getter tolerates a null request: object results become null, and the gesture and
     * main-frame flags become false. A wrapper over null therefore reads as an empty request that
     * is not for the main frame and has no gesture.
     */
    @Override
    public String getMethod() {
        return request != null ? request.getMethod() : null;
    }

    @Override
    public Map<String, String> getRequestHeaders() {
        return request != null ? request.getRequestHeaders() : null;
    }

    @Override
    public Uri getUrl() {
        return request != null ? request.getUrl() : null;
    }

    @Override
    public boolean hasGesture() {
        return request != null ? request.hasGesture() : false;
    }

    @Override
    public boolean isForMainFrame() {
        return request != null ? request.isForMainFrame() : false;
    }
}
