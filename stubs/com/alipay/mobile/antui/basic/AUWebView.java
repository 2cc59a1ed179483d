// Stand-in for AntUI's web view: an android WebView.
package com.alipay.mobile.antui.basic;

import android.content.Context;
import android.util.AttributeSet;
import android.webkit.WebView;

public class AUWebView extends WebView {
    public AUWebView(Context context) {
        super(context);
    }

    public AUWebView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }
}
