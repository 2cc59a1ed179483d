// Stand-in for the H5 container's hit test result: what the android WebView found under the last touch.
package com.alipay.mobile.nebula.webview;

public interface APHitTestResult {
    int getType();

    String getExtra();
}
