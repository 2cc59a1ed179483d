/*
 * Shows the shop web page inside this fragment and decides, link by link, which pages stay in the
 * embedded view and which go to another micro application. initialize builds the address from the
 * shop base URL, the logged-in user's id and the app version code, then sets up the WebView and a
 * geolocation policy. initViews loads that address and installs the link-routing client, so it
 * relies on the fields initialize fills. openUrl is the shared exit for links outside the mall;
 * both the WebView client and the H5 page client use it, the latter created in setUpView and set
 * up in setUpApWebview. webBack walks the WebView history for the header back icon.
 */
package com.zenvabex.asiangameshz.ui.fragment;

import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.graphics.Bitmap;
import android.net.Uri;
import android.net.http.SslError;
import android.os.Bundle;
import android.os.Message;
import android.text.TextUtils;
import android.util.Log;
import android.view.KeyEvent;
import android.view.View;
import android.view.ViewGroup;
import android.webkit.GeolocationPermissions;
import android.webkit.WebChromeClient;
import android.webkit.WebResourceResponse;
import android.webkit.WebSettings;
import android.webkit.WebView;
import android.webkit.WebViewClient;
import android.widget.ImageView;
import android.widget.LinearLayout;

import com.alipay.mobile.framework.LauncherApplicationAgent;
import com.alipay.mobile.framework.MicroApplicationContext;
import com.alipay.mobile.framework.service.common.TaskScheduleService;
import com.alipay.mobile.h5container.api.H5Bundle;
import com.alipay.mobile.h5container.api.H5Page;
import com.alipay.mobile.h5container.service.H5Service;
import com.alipay.mobile.nebula.webview.APHttpAuthHandler;
import com.alipay.mobile.nebula.webview.APSslErrorHandler;
import com.alipay.mobile.nebula.webview.APWebResourceRequest;
import com.alipay.mobile.nebula.webview.APWebView;
import com.alipay.mobile.nebula.webview.APWebViewClient;
import com.zenvabex.asiangameshz.ApiData;
import com.zenvabex.asiangameshz.R;
import com.zenvabex.asiangameshz.api.base.BaseCustomFragment;
import com.zenvabex.asiangameshz.api.model.UserInfoManager;
import com.zenvabex.asiangameshz.api.rpc.HomeClient;
import com.zenvabex.asiangameshz.widget.ScrollWebView;
import com.google.gson.Gson;

import java.io.Serializable;
import java.net.URL;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * 购物页面
 */
public class ShopFragment extends BaseCustomFragment {

    /**
     * Base shop address. initialize appends the userId and appV query parameters to it with '&',
     * and initViews and setUpView read the finished value.
     */
    private String url = ApiData.WEB_URL_SHOP;
    private ScrollWebView webview;
    private ImageView ivLeft;
    private LinearLayout llAll;
    private HomeClient homeClient;
    private TaskScheduleService taskService;

    public ShopFragment() {
        super(R.layout.shop_fragment_layout);
    }

    /**
     * Stores the argument under "data" and a fixed app id under "app_id". param must be
     * Serializable or null, otherwise the cast throws ClassCastException before the fragment is
     * returned.
     */
    public static ShopFragment newInstance(Object param) {
        ShopFragment fragment = new ShopFragment();
        Bundle args = new Bundle();
        args.putSerializable("data", (Serializable) param);
        args.putString("app_id", "B594B65101656");
        fragment.setArguments(args);
        return fragment;

    }

    @Override
    protected void initialize(View parent) {
        System.out.println("===url===initialize===");
        View layUserInfo = parent.findViewById(R.id.lay_header);
        // Pads the header's top by the height from getStatusBarHeight, so its content starts below
        // the system status bar.
        layUserInfo.setPadding(0, getStatusBarHeight(getActivity()), 0, 0);
        ivLeft = (ImageView) parent.findViewById(R.id.iv_left);
        webview = (ScrollWebView) parent.findViewById(R.id.webview);
        // Stays empty when no user is logged in, so the URL then carries an empty userId value.
        String id = "";
        if (UserInfoManager.getInstance().getNowUser(mActivity) != null) {
            id = UserInfoManager.getInstance().getNowUser(mActivity).getEs_user().getId();
        }
        // Example: with user id 42 and version code 7 this appends "&userId=42&appV=7"; logged
        // out, it appends "&userId=&appV=7".
        url += "&userId=" + id + "&appV=" + getAppVersionCode(getContext());


        System.out.println("===url===>" + url);
        WebSettings webSettings = webview.getSettings();
        webSettings.setJavaScriptEnabled(true);
        //设置定位的数据库路径
        webSettings.setDatabaseEnabled(true);
        // Geolocation data lives in the app-private directory named "database", which getDir
        // creates if it does not exist yet.
        String dir = getActivity().getApplicationContext().getDir("database", Context.MODE_PRIVATE).getPath();
        webSettings.setGeolocationDatabasePath(dir);
        webSettings.setGeolocationEnabled(true);
        //启用DOM存储
        webSettings.setDomStorageEnabled(true);
        webview.setWebChromeClient(new WebChromeClient() {
            @Override
            public void onReceivedIcon(WebView view, Bitmap icon) {
                super.onReceivedIcon(view, icon);
            }

            @Override
            public void onGeolocationPermissionsShowPrompt(String origin, GeolocationPermissions.Callback callback) {
                // 只给当前显示的商城页面定位，不给页面内嵌的其他来源
                String host = Uri.parse(origin).getHost();
                String page = webview.getUrl();
                // Both hosts must be non-null and equal. A frame embedded from a different host
                // than the displayed page is refused, and so is an origin from which Uri cannot
                // read a host.
                boolean allow = host != null && page != null && host.equals(Uri.parse(page).getHost());
                // The third argument false means the answer is not retained, so each later request
                // from the page comes back to this method.
                callback.invoke(origin, allow, false);
                super.onGeolocationPermissionsShowPrompt(origin, callback);
            }
        });


    }

    @Override
    public void onHiddenChanged(boolean hidden) {
        super.onHiddenChanged(hidden);
    }

    private Gson gson;

    @Override
    protected void initViews() {
        gson = new Gson();
        System.out.println("webview====loadurl====" + url);
        // Loads the address assembled in initialize; webview, ivLeft and url are all set there, so
        // this method depends on initialize having run first.
        webview.loadUrl(url);
        // The header back icon steps back in the WebView history; when there is no earlier page,
        // webBack changes nothing.
        ivLeft.setOnClickListener(v -> {
            webBack();

        });
        WebSettings settings = webview.getSettings();
        settings.setJavaScriptEnabled(true);
        // The routing in shouldOverrideUrlLoading applies to navigations the page itself starts,
        // not to the loadUrl call made above.
        webview.setWebViewClient(new WebViewClient(){
            @Override
            public void onPageFinished(WebView view, String url) {
                super.onPageFinished(view, url);
                refreshBackIcon();


            }

            // Returning false lets this WebView load the page; returning true means the link was
            // handled here. An empty URL falls through with false.
            @Override
            public boolean shouldOverrideUrlLoading(WebView view, String url) {
                boolean result = false;
                if (!TextUtils.isEmpty(url)) {
                    try {
                        // Any address starting with http (which covers https) or ftp is parsed for
                        // its path; every other scheme goes to the else branch as an external
                        // link.
                        if (url.startsWith("http") || url.startsWith("https") || url.startsWith("ftp")) {
                            URL u = null;
                            u = new URL(url);
                            String path = u.getPath();
                            Log.e("xxxxx", "xxxxx======shouldOverrideUrlLoading====path=" + path);
                            // This is a substring test on the path only. For example
                            // /sspmall-service/client/channel/mall/goods matches the last entry
                            // and stays in this WebView, while a path matching none of them goes
                            // to openUrl.
                            if (path.contains("h5/USassactive")
                                    || path.contains("user/authLogin")
                                    || path.contains("f/q/100113.html/member")
                                    || path.contains("sspmall-front/index.html")
                                    || path.contains("sspmall-service/client/channel/mall/entry/scene")
                                    || path.contains("h5/USassactiveTest")
                                    || path.contains("sspmall-service/client/channel/mall")) {
                                // 商城内部页面，交给当前 WebView 加载
                            } else {
                                // True keeps the WebView from loading the page itself, because
                                // openUrl shows it in another micro application instead.
                                result = true;
                                openUrl(url);
                            }
                        } else {
                            // Non-web schemes are never loaded in the WebView. They are offered to
                            // the system as ACTION_VIEW and started only when some activity can
                            // handle them; otherwise the link is dropped.
                            result = true;
                            Intent intent = new Intent(Intent.ACTION_VIEW, Uri.parse(url));
                            if (isInstall(intent)) {
                                startActivity(intent);
                            }
                        }
                    } catch (Exception e) {
                    }

                }
                // A MalformedURLException from new URL leaves result false, so the WebView loads
                // the link. An exception thrown after result was set to true, such as from
                // startActivity, still returns true.
                return result;
            }


            // Checks with MATCH_DEFAULT_ONLY whether at least one activity resolves the intent, so
            // startActivity is only called when something can take it.
            private boolean isInstall(Intent intent) {
                return mActivity.getPackageManager().queryIntentActivities(intent, PackageManager.MATCH_DEFAULT_ONLY).size() > 0;
            }
        });



    }

    private H5Service h5Service;
    private MicroApplicationContext applicationContext;
    private H5Page h5Page;

    /**
     * Second way to host the same address: asks the H5 service to build a container page from the
     * URL, plus the user id when logged in. The page is placed into llAll once it is created. All
     * entries, including sl, es and showLoading, go into the Bundle as strings.
     */
    private void setUpView() {
        applicationContext = LauncherApplicationAgent.getInstance()
                .getMicroApplicationContext();

        Bundle params = new Bundle();
        params.putString("url", url);
        params.putString("sl", "true");
        params.putString("es", "false");
        params.putString("showLoading", "false");
        if (UserInfoManager.getInstance().getNowUser(mActivity) != null) {
            params.putString("userId", UserInfoManager.getInstance().getNowUser(mActivity).getEs_user().getId());
        }
        H5Bundle bundle = new H5Bundle();
        bundle.setParams(params);
        h5Service = (H5Service) LauncherApplicationAgent.getInstance()
                .getMicroApplicationContext()
                .findServiceByInterface(H5Service.class.getName());
        // Creation is asynchronous, so the h5Page field stays null until this callback runs. The
        // page's content view is added to llAll at full width and height before the routing client
        // is installed on it.
        h5Service.createPageAsync(mActivity, bundle, h5Page -> {
            LinearLayout.LayoutParams layoutParams = new LinearLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT);
            llAll.addView(h5Page.getContentView(), layoutParams);
            ShopFragment.this.h5Page = h5Page;
            setUpApWebview(h5Page);

        });

    }

    /**
     * Builds a client whose callbacks do nothing except onPageFinished and
     * shouldOverrideUrlLoading. The interception methods return null or false, so requests and
     * responses pass through unchanged.
     */
    private void setUpApWebview(H5Page h5Page) {
        APWebViewClient client = new APWebViewClient() {
            @Override
            public void onPageStarted(APWebView apWebView, String url, Bitmap bitmap) {
            }


            @Override
            public void onPageFinished(APWebView apWebView, String url, long l) {
                // Halts any loading still under way once the page reports it has finished.
                apWebView.stopLoading();
            }


            @Override
            public void onLoadResource(APWebView apWebView, String s) {
            }

            @Override
            public WebResourceResponse shouldInterceptRequest(APWebView apWebView, APWebResourceRequest apWebResourceRequest) {
                return null;
            }

            @Override
            public void onTooManyRedirects(APWebView apWebView, Message message, Message message1) {
            }

            @Override
            public void onReceivedError(APWebView apWebView, int i, String s, String s1) {
            }

            @Override
            public void onReceivedHttpError(APWebView apWebView, int i, String s) {
            }

            @Override
            public boolean shouldInterceptResponse(APWebView apWebView, HashMap<String, String> hashMap) {
                return false;
            }

            @Override
            public void onWebViewEvent(APWebView apWebView, int i, Object o) {
            }

            @Override
            public WebResourceResponse shouldInterceptRequest(APWebView apWebView, String s) {
                return null;
            }

            @Override
            public void onFirstVisuallyRender(APWebView apWebView) {
            }

            @Override
            public void onFormResubmission(APWebView apWebView, Message message, Message message1) {
            }

            @Override
            public void doUpdateVisitedHistory(APWebView apWebView, String s, boolean b) {
            }

            @Override
            public String getPageUrl() {
                return null;
            }

            @Override
            public void onReceivedSslError(APWebView apWebView, APSslErrorHandler apSslErrorHandler, SslError sslError) {
            }

            @Override
            public void onReceivedHttpAuthRequest(APWebView apWebView, APHttpAuthHandler apHttpAuthHandler, String s, String s1) {
            }

            @Override
            public boolean shouldOverrideKeyEvent(APWebView apWebView, KeyEvent keyEvent) {
                return false;
            }

            // Uses the same path list as the WebView client, plus /auth/user/baseinfo. Here a
            // matching URL is loaded explicitly through apWebView.loadUrl and the method returns
            // false; any other parsable URL goes to openUrl and returns true.
            @Override
            public boolean shouldOverrideUrlLoading(APWebView apWebView, String url) {
                boolean result = false;
                Log.e("xxxxx", "xxxxx======shouldOverrideUrlLoading===" + url);
                try {
                    URL u = null;

                    // A scheme java.net.URL does not know, such as tel:, throws
                    // MalformedURLException here. The empty catch absorbs it, so such links return
                    // false and never reach openUrl.
                    u = new URL(url);


                    String path = u.getPath();
                    Log.e("xxxxx", "xxxxx======shouldOverrideUrlLoading====path=" + path);
                    if (path.contains("h5/USassactive")
                            || path.contains("user/authLogin")
                            || path.contains("f/q/100113.html/member")
                            || path.contains("sspmall-front/index.html")
                            || path.contains("sspmall-service/client/channel/mall/entry/scene")
                            || path.contains("/auth/user/baseinfo")
                            || path.contains("h5/USassactiveTest")
                            || path.contains("sspmall-service/client/channel/mall")) {
                        apWebView.loadUrl(url);
                    } else {
                        result = true;
                        openUrl(url);
                    }
                } catch (Exception e) {
                }
                return result;
            }

            @Override
            public void onReceivedLoginRequest(APWebView apWebView, String s, String s1, String s2) {
            }

            @Override
            public void onUnhandledKeyEvent(APWebView apWebView, KeyEvent keyEvent) {
            }

            @Override
            public void onScaleChanged(APWebView apWebView, float v, float v1) {
            }

            @Override
            public String getJSBridge() {
                return null;
            }

            @Override
            public void onResourceResponse(APWebView h5WebView, HashMap<String, String> stringStringHashMap) {

            }

            @Override
            public void onResourceFinishLoad(APWebView h5WebView, String url, long downloadSize) {

            }

            @Override
            public void onReceivedResponseHeader(Map<String, List<String>> headers) {

            }

            @Override
            public boolean shouldOverrideUrlLoadingForUC(APWebView apWebView, String s, int i) {
                return false;
            }

            @Override
            public Map getRequestMap() {
                return null;
            }
        };
        // Installing the client on the page's web view makes these overrides govern navigation
        // inside the H5 page.
        h5Page.getWebView().setWebViewClient(client);
    }

    /**
     * Id of the application that was on top at the last openUrl call. If none is on top, the
     * previous value (initially empty) is reused as the source id.
     */
    private String curId = "";

    /**
     * Starts the micro application with the fixed id 33330006 to show the given address. It passes
     * the user id when logged in and hiddenNavigation false, with the current top application as
     * the source.
     */
    private void openUrl(String url1) {
        MicroApplicationContext context = LauncherApplicationAgent.getInstance().getMicroApplicationContext();
        String appId = "33330006";
        Bundle bundle = new Bundle();
        bundle.putString("url", url1);
        if (UserInfoManager.getInstance().getNowUser(mActivity) != null) {
            String userid = UserInfoManager.getInstance().getNowUser(mActivity).getEs_user().getId();
            bundle.putString("userId", userid);
        }
        bundle.putBoolean("hiddenNavigation", false);
        if (context.getTopApplication() != null) {
            curId = context.getTopApplication().getAppId();
        }
        context.startApp(curId, appId, bundle);
    }

    /**
     * Called by the WebView client after every finished page load.
     */
    public void refreshBackIcon() {
    }

    /**
     * Returns true only when there was history to step back through. False tells a caller that the
     * WebView did nothing, so it can handle the back action another way.
     */
    public boolean webBack() {
        boolean canGoBack = webview.canGoBack();
        System.out.println("webview.canGoBack===" + canGoBack);
        if (canGoBack) {
            webview.goBack();
        }
        return canGoBack;
    }


    /**
     * Reads the int versionCode from this package's PackageInfo and widens it to long. It returns
     * 0 when the package manager cannot find the package.
     */
    public static long getAppVersionCode(Context context) {
        long appVersionCode = 0;
        try {
            PackageInfo packageInfo = context.getApplicationContext()
                    .getPackageManager()
                    .getPackageInfo(context.getPackageName(), 0);
            appVersionCode = packageInfo.versionCode;
        } catch (PackageManager.NameNotFoundException e) {
            Log.e("", e.getMessage());
        }
        return appVersionCode;
    }
}
