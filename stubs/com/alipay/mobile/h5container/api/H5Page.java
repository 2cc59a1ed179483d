// Stand-in for the H5 container's page: an android WebView loading the bundle's "url" (an offline app's, by its
// "appId", under the app's virtual host), with its AlipayJSBridge
// (the bundle's params are its startupParams).
package com.alipay.mobile.h5container.api;

import android.app.Activity;
import android.graphics.Bitmap;
import android.os.Bundle;
import android.view.View;
import android.webkit.WebSettings;
import android.webkit.WebView;
import android.webkit.WebViewClient;

import com.alibaba.fastjson.JSONObject;
import com.alipay.mobile.h5container.service.H5Service;
import com.alipay.mobile.nebula.webview.APHitTestResult;
import com.alipay.mobile.nebula.webview.APWebSettings;
import com.alipay.mobile.nebula.webview.APWebView;
import com.alipay.mobile.nebula.webview.APWebViewClient;

public class H5Page {
    private final Activity activity;
    private final Bundle params;
    private final WebView webView;
    private final H5Bridge bridge;
    private APWebViewClient apClient;
    private final APWebView apWebView = new APWebView() {
        public void loadUrl(String url) {
            webView.loadUrl(url);
        }

        public void stopLoading() {
            webView.stopLoading();
        }

        public boolean canGoBack() {
            return webView.canGoBack();
        }

        public void goBack() {
            webView.goBack();
        }

        public View getView() {
            return webView;
        }

        public void setWebViewClient(APWebViewClient client) {
            apClient = client;
        }

        public void clearCache(boolean includeDiskFiles) {
            webView.clearCache(includeDiskFiles);
        }

        public APWebSettings getSettings() {
            WebSettings settings = webView.getSettings();
            return new APWebSettings() {
                public void setUseWideViewPort(boolean use) {
                    settings.setUseWideViewPort(use);
                }

                public void setLoadWithOverviewMode(boolean overview) {
                    settings.setLoadWithOverviewMode(overview);
                }

                public void setLayoutAlgorithm(LayoutAlgorithm algorithm) {
                    settings.setLayoutAlgorithm(WebSettings.LayoutAlgorithm.valueOf(algorithm.name()));
                }

                public String getUserAgentString() {
                    return settings.getUserAgentString();
                }

                public void setUserAgentString(String ua) {
                    settings.setUserAgentString(ua);
                }
            };
        }

        public APHitTestResult getHitTestResult() {
            WebView.HitTestResult result = webView.getHitTestResult();
            return result == null ? null : new APHitTestResult() {
                public int getType() {
                    return result.getType();
                }

                public String getExtra() {
                    return result.getExtra();
                }
            };
        }

        public void reload() {
            webView.reload();
        }
    };

    public H5Page(Activity activity, H5Bundle bundle, H5Service service) {
        this.activity = activity;
        this.params = bundle.getParams();
        this.webView = new WebView(activity);
        this.bridge = new H5Bridge(this, service);
        webView.getSettings().setJavaScriptEnabled(true);
        webView.addJavascriptInterface(bridge, H5Bridge.NATIVE_NAME);
        webView.setWebViewClient(new WebViewClient() {
            @Override
            public boolean shouldOverrideUrlLoading(WebView view, String url) {
                JSONObject param = new JSONObject();
                param.put("url", url);
                if (bridge.sendToNative("h5PageShouldLoadUrl", param, null)) {
                    return true;
                }
                return apClient != null && apClient.shouldOverrideUrlLoading(apWebView, url);
            }

            @Override
            public void onPageStarted(WebView view, String url, Bitmap favicon) {
                JSONObject startup = new JSONObject();
                for (String key : params.keySet()) {
                    startup.put(key, params.get(key));
                }
                view.evaluateJavascript(H5Bridge.SCRIPT + "AlipayJSBridge.startupParams=" + startup.toJSONString() + ";", null);
                if (apClient != null) {
                    apClient.onPageStarted(apWebView, url, favicon);
                }
            }

            @Override
            public void onPageFinished(WebView view, String url) {
                JSONObject param = new JSONObject();
                param.put("url", url);
                bridge.sendToNative("h5PageFinished", param, null);
                if (apClient != null) {
                    apClient.onPageFinished(apWebView, url, 0);
                }
            }
        });
        String url = params.getString("url");
        String appId = params.getString("appId");
        if (appId != null && (url == null || url.startsWith("/"))) {
            // an offline app's page, under the app's virtual host
            url = "https://" + appId + ".h5app.example/www" + (url == null ? "/index.html" : url);
        }
        if (url != null) {
            webView.loadUrl(url);
        }
    }

    public View getContentView() {
        return webView;
    }

    public H5Bridge getBridge() {
        return bridge;
    }

    public APWebView getWebView() {
        return apWebView;
    }

    public Bundle getParams() {
        return params;
    }

    public String getTitle() {
        return webView.getTitle();
    }

    public Activity getActivity() {
        return activity;
    }
}
