// Stand-in for the H5 container's APSslErrorHandler, passed to APWebViewClient.
package com.alipay.mobile.nebula.webview;

public interface APSslErrorHandler {
}
