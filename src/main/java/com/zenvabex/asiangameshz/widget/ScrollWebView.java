/*
 * A WebView with only the two constructors that code and XML inflation call; it adds no behaviour
 * of its own.
 */
package com.zenvabex.asiangameshz.widget;

import android.content.Context;
import android.util.AttributeSet;
import android.webkit.WebView;

/**
 * The shop tab's web view.
 */
public class ScrollWebView extends WebView {
    public ScrollWebView(Context context) {
        super(context);
    }

    public ScrollWebView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }
}
