// Stand-in for the container's web view API (host, not rebuilt): a web view's start-up figures.
package com.mpaas.mriver.nebula.api.webview;

import android.graphics.Bitmap;
import android.graphics.Picture;
import android.graphics.Rect;
import android.net.Uri;
import android.net.http.SslCertificate;
import android.net.http.SslError;
import android.os.Bundle;
import android.os.Message;
import android.view.KeyEvent;
import android.view.View;
import android.webkit.ValueCallback;
import android.webkit.WebResourceResponse;

import com.alibaba.ariver.engine.api.embedview.IEmbedViewManager;

import java.util.HashMap;
import java.util.List;
import java.util.Map;

public interface APWebViewPerformance {
    void getStartupPerformanceStatistics(ValueCallback<String> callback);

    boolean isFirstCreateWebview();
}
