/*
 * Embeds an H5 page for the activity tab in a LinearLayout and wires a search button that launches
 * another app. newInstance packs the arguments; initialize binds views, pads the header by the
 * status bar height and sets the search listener. initViews builds the H5 parameters (URL, flags
 * and an optional userId) and creates the page asynchronously, adding its content view once ready.
 * initViews adds to llAll, which initialize must have set.
 */
package com.zenvabex.asiangameshz.ui.fragment;

import android.os.Bundle;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;

import com.alipay.mobile.framework.LauncherApplicationAgent;
import com.alipay.mobile.framework.MicroApplicationContext;
import com.alipay.mobile.framework.app.ActivityApplication;
import com.alipay.mobile.h5container.api.H5Bundle;
import com.alipay.mobile.h5container.service.H5Service;
import com.zenvabex.asiangameshz.ApiData;
import com.zenvabex.asiangameshz.api.base.BaseCustomFragment;
import com.zenvabex.asiangameshz.api.model.UserInfoManager;

import java.io.Serializable;

public class ActivityFragment extends BaseCustomFragment {

    private LinearLayout llAll;
    private ImageView ivSearch;
    /**
     * Set in initialize and read later by the search click listener.
     */
    private MicroApplicationContext applicationContext;

    public ActivityFragment() {
        super(486735885);
    }

    public static ActivityFragment newInstance(Object param) {
        ActivityFragment fragment = new ActivityFragment();
        Bundle args = new Bundle();
        // param must be Serializable or the cast throws ClassCastException; null passes the cast
        // unchanged.
        args.putSerializable("data", (Serializable) param);
        args.putString("app_id", "YOUR_APP_ID");
        fragment.setArguments(args);
        return fragment;
    }


    @Override
    protected void initialize(View view) {
        applicationContext = LauncherApplicationAgent.getInstance().getMicroApplicationContext();
        llAll = (LinearLayout) view.findViewById(487194689);
        // Top padding equal to the status bar height keeps the header content below the status
        // bar.
        view.findViewById(487194686).setPadding(0, getStatusBarHeight(getActivity()), 0, 0);
        view.findViewById(487194688).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                //跳搜索页面
                ActivityApplication curApp = applicationContext.getTopApplication();
                // Stays empty when no application is on top, and is then passed as the source id.
                String curId = "";
                if (curApp != null) {
                    curId = curApp.getAppId();
                }
                Bundle mBundle = new Bundle();
                mBundle.putString("key", "search");
                // The extra "type" of "activity" is what sets this search apart from the home
                // tab's, which sends only "key".
                mBundle.putString("type", "activity");
                applicationContext.startApp(curId, "33330004", mBundle);

            }
        });

    }

    @Override
    protected void initViews() {
        Bundle params = new Bundle();
        params.putString("url", ApiData.WEB_URL_ACTIVITY);
        // Flags go in as the strings "true"/"false", not booleans.
        params.putString("st", "false");
        params.putString("sl", "true");
        params.putString("es", "false");
        // userId is added only when a current user exists; otherwise the page is opened without
        // it.
        if( UserInfoManager.getInstance().getNowUser(mActivity) != null) {
            params.putString("userId" , UserInfoManager.getInstance().getNowUser(mActivity).getEs_user().getId());
        }
        H5Bundle bundle = new H5Bundle();
        bundle.setParams(params);
        H5Service h5Service = (H5Service) LauncherApplicationAgent.getInstance().getMicroApplicationContext().findServiceByInterface(H5Service.class.getName());
        // Runs once the page is ready; its content view is added to fill llAll in both directions.
        h5Service.createPageAsync(mActivity, bundle, page -> {
            LinearLayout.LayoutParams layoutParams = new LinearLayout.LayoutParams(
                    ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT);
            llAll.addView(page.getContentView(), layoutParams);
        });
    }




}
