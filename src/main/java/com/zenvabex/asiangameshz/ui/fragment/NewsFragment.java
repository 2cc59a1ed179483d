package com.zenvabex.asiangameshz.ui.fragment;

import android.os.Bundle;
import android.view.View;
import android.widget.LinearLayout;

import com.alipay.mobile.framework.LauncherApplicationAgent;
import com.alipay.mobile.framework.MicroApplicationContext;
import com.alipay.mobile.framework.app.ActivityApplication;
import com.alipay.mobile.h5container.api.H5Bundle;
import com.alipay.mobile.h5container.api.H5Page;
import com.alipay.mobile.h5container.service.H5Service;
import com.zenvabex.asiangameshz.ApiData;
import com.zenvabex.asiangameshz.R;
import com.zenvabex.asiangameshz.api.base.BaseCustomFragment;
import com.zenvabex.asiangameshz.api.model.UserInfoManager;

import java.io.Serializable;

/**
 * The news tab. The top bar has a search button that opens a search page in another micro app. The
 * body is an H5 page that is created asynchronously and added to ll_all.
 */
public class NewsFragment extends BaseCustomFragment {

    private MicroApplicationContext applicationContext;
    private LinearLayout llAll;
    public static NewsFragment newInstance(Object param) {
        NewsFragment fragment = new NewsFragment();
        Bundle args = new Bundle();
        args.putSerializable("data", (Serializable) param);
        args.putString("app_id",  "YOUR_APP_ID");
        fragment.setArguments(args);
        return fragment;
    }

    public NewsFragment() {
        super(R.layout.fragment_news);
    }

    @Override
    protected void initialize(View mRoot) {
        applicationContext = LauncherApplicationAgent.getInstance().getMicroApplicationContext();
        llAll = mRoot.findViewById(R.id.ll_all);
        View rlTitle = mRoot.findViewById(R.id.topBarRelativeLayout);
        rlTitle.setPadding(0, getStatusBarHeight(getActivity()), 0, 0);
        mRoot.findViewById(R.id.tv_search).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The source app id is read at click time. It falls back to "" when there is no
                // top application.
                ActivityApplication curApp = applicationContext.getTopApplication();
                String curId = "";
                if(curApp != null) {
                    curId = curApp.getAppId();
                }
                Bundle bundle = new Bundle();
                bundle.putString("key", "search");
                // "type" set to "info" limits the search page to the info category, together with
                // the "search" key.
                bundle.putString("type","info");
                applicationContext.startApp(curId, "33330004", bundle);
            }
        });
    }

    @Override
    protected void initViews() {
        Bundle params = new Bundle();
        params.putString("url",ApiData.WEB_URL_NEWS);
        params.putString("st","false");
        params.putString("sl","true");
        params.putString("es","false");
        // userId is added only when a current user exists. Otherwise the page loads without it.
        if (UserInfoManager.getInstance().getNowUser(mActivity)!=null){
            params.putString("userId",UserInfoManager.getInstance().getNowUser(mActivity).getEs_user().getId());
        }
        H5Bundle bundle = new H5Bundle();
        bundle.setParams(params);
        H5Service h5Service = (H5Service) LauncherApplicationAgent.getInstance().getMicroApplicationContext().findServiceByInterface(
                H5Service.class.getName());
        // The page is built asynchronously, so ll_all stays empty until the callback runs.
        h5Service.createPageAsync(
                mActivity,
                bundle,
                (H5Page h5page) -> {
                    // -1 and -1 equal MATCH_PARENT, so the H5 content fills ll_all in both
                    // directions.
                    LinearLayout.LayoutParams lp = new LinearLayout.LayoutParams(
                            LinearLayout.LayoutParams.MATCH_PARENT, LinearLayout.LayoutParams.MATCH_PARENT
                    );
                    llAll.addView(h5page.getContentView(), lp);
                }
        );
    }
}
