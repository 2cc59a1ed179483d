// Stand-in for the H5 container's APHttpAuthHandler, passed to APWebViewClient.
package com.alipay.mobile.nebula.webview;

public interface APHttpAuthHandler {
}
