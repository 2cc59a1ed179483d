// Stand-in for the container's web view API (host, not rebuilt): the web view's embed-view and scroll events.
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

public interface APWebViewListener {
    void onEmbedViewDetachedFromWebView(int id, int paramsHash, String name, String url, Map<String, String> param);

    void onEmbedViewAttachedToWebView(int id, int paramsHash, String name, String url, Map<String, String> param);

    void onEmbedViewParamChanged(int id, int paramsHash, String name, String url, Map<String, String> oldParams, String[] params, String[] values);

    void onEmbedViewDestory(int id, int paramHash, String appId, String pageURL, Map<String, String> params);

    void onEmbedViewVisibilityChanged(int id, int paramsHash, String name, String url, Map<String, String> param, int visibility);

    IEmbedViewManager getEmbedViewManager();

    boolean overScrollBy(int x, int y, int z, int j);

    void onDetachedFromWindow();

    Bitmap getSnapshot(int id, int paramsHash, String name, String url, Map<String, String> param);

    View getEmbedView(int id, int paramsHash, String appId, String pageURL, Map<String, String> params);
}
