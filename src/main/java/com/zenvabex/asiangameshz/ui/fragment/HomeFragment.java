/*
 * Home tab that hosts an H5 page and pushes native data into it through the page bridge, plus
 * scan, search and message buttons. initViews registers a broadcast receiver for the
 * "com.zenvabex.asiangameshz.home" action, builds the H5 page asynchronously and, 2000 ms after
 * the page is ready, sends the stored step count. refreshSign (on resume and when un-hidden),
 * setStep and the receiver's login callback all depend on h5Page, which the page callback sets,
 * and do nothing before then. onDestroy unregisters the receiver registered in initViews, and
 * setNum drives the message badge.
 */
package com.zenvabex.asiangameshz.ui.fragment;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.os.Bundle;
import android.os.Handler;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.alibaba.fastjson.JSONObject;
import com.alipay.mobile.framework.LauncherApplicationAgent;
import com.alipay.mobile.framework.MicroApplicationContext;
import com.alipay.mobile.h5container.api.H5Bundle;
import com.alipay.mobile.h5container.api.H5Page;
import com.alipay.mobile.h5container.service.H5Service;
import com.zenvabex.asiangameshz.ApiData;
import com.zenvabex.asiangameshz.api.base.BaseCustomFragment;
import com.zenvabex.asiangameshz.api.model.UserInfoManager;
import com.zenvabex.asiangameshz.api.model.sp.SPUtil;
import com.zenvabex.asiangameshz.ui.activity.MainActivity;

import java.io.Serializable;

public class HomeFragment extends BaseCustomFragment implements View.OnClickListener {

    /**
     * Registered on the application context in initViews and unregistered from it in onDestroy.
     */
    private MyReceiver receiver;
    private LinearLayout llAll;
    private ImageView ivScan;
    private LinearLayout llSearch;
    private RelativeLayout rlMessage;
    /**
     * Reused across clicks: if no application is on top, the previous id (or the initial empty
     * string) is passed on.
     */
    private String curId = "";
    private long scanTime = 0L;
    private MicroApplicationContext applicationContext;
    private H5Service h5Service;
    /**
     * Null until the createPageAsync callback runs; every bridge call checks it and its bridge
     * first.
     */
    private H5Page h5Page;
    private TextView tvNumber;

    public HomeFragment() {
        super(486735886);
    }

    public static HomeFragment newInstance(Object param) {
        HomeFragment fragment = new HomeFragment();
        Bundle args = new Bundle();
        args.putSerializable("data", (Serializable) param);
        args.putString("app_id", "YOUR_APP_ID");
        fragment.setArguments(args);
        return fragment;
    }

    @Override
    protected void initialize(View view) {
        ivScan = (ImageView) view.findViewById(487194690);
        llSearch = (LinearLayout) view.findViewById(487194691);
        rlMessage = (RelativeLayout) view.findViewById(487194692);
        llAll = (LinearLayout) view.findViewById(487194689);
        // initViews and setNum use these fields, so this binding must come first.
        tvNumber = (TextView) view.findViewById(487194693);
    }

    @Override
    protected void initViews() {
        IntentFilter intentFilter = new IntentFilter();
        intentFilter.addAction("com.zenvabex.asiangameshz.home");
        receiver = new MyReceiver();
        // Registered on the application context rather than the activity, matching the unregister
        // call in onDestroy.
        getActivity().getApplicationContext().registerReceiver(receiver, intentFilter);

        scanTime = System.currentTimeMillis();
        ivScan.setOnClickListener(this);
        llSearch.setOnClickListener(this);
        rlMessage.setOnClickListener(this);
        applicationContext = LauncherApplicationAgent.getInstance().getMicroApplicationContext();
        Bundle params = new Bundle();
        params.putString("url", ApiData.WEB_URL_HOME_PAGE);
        params.putString("es", "false");
        if (UserInfoManager.getInstance().getNowUser(mActivity) != null) {
            params.putString("userId", UserInfoManager.getInstance().getNowUser(mActivity).getEs_user().getId());
        }
        // Integer division halves the height before it becomes a string, e.g. 75 becomes "37".
        params.putString("statusBarHeight", getStatusBarHeight(getActivity()) / 2 + "");
        H5Bundle bundle = new H5Bundle();
        bundle.setParams(params);
        h5Service = (H5Service) LauncherApplicationAgent.getInstance().getMicroApplicationContext().findServiceByInterface(H5Service.class.getName());
        h5Service.createPageAsync(mActivity, bundle, page -> {
            LinearLayout.LayoutParams layoutParams = new LinearLayout.LayoutParams(
                    ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT);
            llAll.addView(page.getContentView(), layoutParams);
            // Assigned after the view is attached; from here on the bridge methods can reach the
            // page.
            h5Page = page;
            // new Handler() binds to the looper of the thread running this callback, and the step
            // is sent 2000 ms later.
            new Handler().postDelayed(new Runnable() {
                public void run() {
                    // The stored int is turned into a string, e.g. 1234 becomes "1234".
                    setStep(SPUtil.getInt(mActivity, "key_step") + "");
                }
            }, 2000);
        });
    }


    /**
     * Sends {"step": value} under the event name "esportsStep"; a no-op while the page or its
     * bridge is missing.
     */
    public void setStep(String mStepSum) {
        if (h5Page != null && h5Page.getBridge() != null) {
//            {"step" : "xx"}
            com.alibaba.fastjson.JSONObject jsonObject = new com.alibaba.fastjson.JSONObject();
            jsonObject.put("step", mStepSum);
            h5Page.getBridge().sendDataWarpToWeb("esportsStep", jsonObject, null);
        }
    }

    /**
     * Sends an empty object, so the event name "refreshSign" alone carries the meaning.
     */
    private void refreshSign() {
        if (h5Page != null && h5Page.getBridge() != null) {
            com.alibaba.fastjson.JSONObject jsonObject = new com.alibaba.fastjson.JSONObject();
            h5Page.getBridge().sendDataWarpToWeb("refreshSign", jsonObject, null);
        }
    }

    /**
     * 0 or negative hides the badge, 1 to 99 shows the number (7 shows "7"), and above 99 shows
     * "..." (100 shows "..."); the null check covers calls before initialize.
     */
    public void setNum(int number) {
        if (tvNumber != null) {
            if (number > 0) {
                if (number > 99) {
                    tvNumber.setVisibility(View.VISIBLE);
                    tvNumber.setText("...");
                } else {
                    tvNumber.setVisibility(View.VISIBLE);
                    tvNumber.setText(number + "");
                }
            } else {
                tvNumber.setVisibility(View.GONE);
            }
        }
    }

    @Override
    public void onResume() {
        super.onResume();
        // Runs on every resume; before the page is ready it does nothing.
        refreshSign();
    }

    @Override
    public void onHiddenChanged(boolean hidden) {
        super.onHiddenChanged(hidden);
        // Only on becoming visible, not on being hidden.
        if (!hidden) {
            refreshSign();
        }
    }

    @Override
    public void onClick(View view) {
        // The cases match the ids bound to ivScan, llSearch and rlMessage in initialize.
        switch (view.getId()) {
            case 487194690:
                ((MainActivity) mActivity).openUnity();
                break;
            case 487194691:
                //跳搜索页面
                if (applicationContext.getTopApplication() != null) {
                    curId = applicationContext.getTopApplication().getAppId();
                }
                Bundle mBundle = new Bundle();
                mBundle.putString("key", "search");
                // Only "key" is sent, unlike the activity tab's search, which also sends a type.
                applicationContext.startApp(curId, "33330004", mBundle);
                break;
            case 487194692:
                //消息
                Bundle params = new Bundle();
                // These parameters are handed to the started app as its launch bundle.
                params.putString("appId", "20193051");
                params.putBoolean("hiddenNavigation", true);
                if (applicationContext.getTopApplication() != null) {
                    curId = applicationContext.getTopApplication().getAppId();
                }
                applicationContext.startApp(curId, "33330006", params);
                break;
            default:
                break;
        }
    }

    public static boolean isHttpUrl(String urls) {
        System.out.println(urls.startsWith("http://"));
        return (urls.startsWith("http://") || urls.startsWith("https://") || urls.startsWith("ftp://"));
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        // Pairs with the registration in initViews; both use the application context.
        getActivity().getApplicationContext().unregisterReceiver(receiver);
    }

    private class MyReceiver extends BroadcastReceiver {
        @Override
        public void onReceive(Context context, Intent intent) {
            String type = intent.getStringExtra("type");
            String action = intent.getAction();
            // The flag gates the login callback below, so a LoginSuccess broadcast alone does not
            // reach the page.
            boolean esportsLogin = SPUtil.getBoolean(getActivity(), "esportsLogin");
            System.out.println("=====homefragment===onReceive====" + type + "====" + action + "====esportsLogin=" + esportsLogin);

            // Only the "LoginSuccess" type is handled; any other type is just logged.
            if ("LoginSuccess".equals(type)) {
                System.out.println("======onReceive===LoginSuccess===callback==");
                if (esportsLogin) {
                    if (h5Page != null && h5Page.getBridge() != null) {
                        com.alibaba.fastjson.JSONObject jsonObject = new com.alibaba.fastjson.JSONObject();
                        // The user id comes from UserInfoManager at the moment the broadcast
                        // arrives.
                        jsonObject.put("userId", UserInfoManager.getInstance().getUserId(getActivity()));
                        h5Page.getBridge().sendDataWarpToWeb("esportsLoginCallback", jsonObject, null);
                    }
                    // Cleared even when the page was not ready, so later LoginSuccess broadcasts
                    // send nothing until the flag is true again.
                    SPUtil.saveboolean(getActivity(), "esportsLogin", false);
                }
            }
        }
    }
}
