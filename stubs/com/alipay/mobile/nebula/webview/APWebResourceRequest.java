// Stand-in for the H5 container's APWebResourceRequest, passed to APWebViewClient.
package com.alipay.mobile.nebula.webview;

public interface APWebResourceRequest {
}
