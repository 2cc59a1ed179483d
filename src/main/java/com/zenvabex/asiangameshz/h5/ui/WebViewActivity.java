/*
 * Shows the page named by the "url" extra in a WebView with JavaScript enabled, and copies each
 * page title into the title bar. Links whose scheme is not web-like are handed to an installed app
 * instead of being loaded in the view. The bar's back icon goes through onBackPressed. When the
 * "backToMain" extra is true, back first asks the micro-application framework to start app
 * "33330010" with key "loginToHome", then closes this screen as usual.
 */
package com.zenvabex.asiangameshz.h5.ui;

import android.content.Intent;
import android.content.pm.PackageManager;
import android.net.Uri;
import android.os.Bundle;
import android.text.TextUtils;
import android.webkit.WebChromeClient;
import android.webkit.WebView;
import android.webkit.WebViewClient;
import android.widget.ImageView;
import android.widget.TextView;

import com.alipay.mobile.framework.LauncherApplicationAgent;
import com.alipay.mobile.framework.MicroApplicationContext;
import com.alipay.mobile.framework.app.ActivityApplication;
import com.zenvabex.asiangameshz.api.base.BaseCustomActivity;
import com.zenvabex.asiangameshz.h5.R;

public class WebViewActivity extends BaseCustomActivity {

    private ImageView ivLeft;
    private TextView tvTitle;
   private WebView webView;

    /**
     * Read from the "backToMain" extra, defaulting to false; it decides whether back also launches
     * the other micro app.
     */
    private boolean backToMain = false;

    public WebViewActivity() {
        super(R.layout.act_webview);
    }

    @Override
    protected void initialize() {
        ivLeft = (ImageView) findViewById(R.id.iv_left);
        tvTitle = (TextView) findViewById(R.id.tv_title);
        webView = (WebView) findViewById(R.id.webview);
    }

    @Override
    protected void initViews() {
        ivLeft.setOnClickListener(v -> {
            onBackPressed();
        });
        Bundle bundle = this.getIntent().getExtras();
        String url = bundle.getString("url");
        backToMain = bundle.getBoolean("backToMain", false);
        // Each title the page reports replaces the title bar text, so the bar follows in-page
        // navigation.
        webView.setWebChromeClient(new WebChromeClient() {
            @Override
            public void onReceivedTitle(WebView view, String title) {
                super.onReceivedTitle(view, title);
                tvTitle.setText(title);
            }
        });
        webView.getSettings().setJavaScriptEnabled(true);
        webView.setWebViewClient(new WebViewClient() {
            @Override
            public boolean shouldOverrideUrlLoading(WebView view, String url) {
                System.out.println("LoadingUrl:" + url);
                if (!TextUtils.isEmpty(url)) {
                    try {
                        // Non-web schemes are handed to an external app if one can handle them
                        if (!url.startsWith("http") && !url.startsWith("https") && !url.startsWith("ftp")) {
                            Intent intent = new Intent("android.intent.action.VIEW", Uri.parse(url));
                            if (isInstall(intent)) {
                                startActivity(intent);
                            }
                            return true;
                        } else {
                            return false;
                        }
                    } catch (Exception e) {
                        return false;
                    }

                }
                return false;
            }

            // Counts only activities that match with the default category, the same set
            // startActivity would resolve this intent against.
            private boolean isInstall(Intent intent) {
                return getPackageManager().queryIntentActivities(intent, PackageManager.MATCH_DEFAULT_ONLY).size() > 0;
            }
        });
        webView.loadUrl(url);
    }

    @Override
    public void onBackPressed() {
        if (backToMain) {
            MicroApplicationContext microApplicationContext = LauncherApplicationAgent.getInstance().getMicroApplicationContext();

            // Stays empty when the framework reports no top application, and is then passed as the
            // source id.
            String curId = "";
            ActivityApplication curApp = microApplicationContext.getTopApplication();
            if (curApp != null) {
                curId = curApp.getAppId();
            }
            String appId = "33330010";

            Bundle bundle = new Bundle();
            bundle.putString("key", "loginToHome");
            microApplicationContext.startApp(curId,  appId, bundle);
            // After the launch request, normal back handling still closes this screen.
            super.onBackPressed();
        } else {
            super.onBackPressed();
        }
    }
}
