/*
 * Shows the current user's collected welfare activities in a pull-to-refresh list, and opens a
 * tapped one in another app. initViews ends by calling onRefresh, which requests page 1 of the
 * user's collection through the mine RPC proxy on a background task, parses the JSON with Gson and
 * gives the list to PullView on the UI thread. onLoadMore fetches later pages of ten the same way.
 * Both paths share the page counter, and the refresh path also sets hasData. Every request reads
 * the user id from UserInfoManager, so a current user must exist whenever one runs.
 */
package com.zenvabex.asiangameshz.mine.ui.fragment;

import android.os.Bundle;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.alipay.mobile.common.rpc.RpcException;
import com.alipay.mobile.framework.LauncherApplicationAgent;
import com.alipay.mobile.framework.MicroApplicationContext;
import com.alipay.mobile.framework.app.ActivityApplication;
import com.alipay.mobile.framework.service.common.RpcService;
import com.alipay.mobile.framework.service.common.TaskScheduleService;
import com.zenvabex.asiangameshz.api.base.BaseCustomFragment;
import com.zenvabex.asiangameshz.api.model.UserInfoManager;
import com.zenvabex.asiangameshz.api.rpc.MineClient;
import com.zenvabex.asiangameshz.api.rpc.SearchClient;
import com.zenvabex.asiangameshz.api.rpc.model.BaseModel;
import com.zenvabex.asiangameshz.api.rpc.request.PwelfareGetcollwellistM1PostReq;
import com.zenvabex.asiangameshz.api.widget.recyclerview.PullView;
import com.zenvabex.asiangameshz.mine.R;
import com.zenvabex.asiangameshz.mine.adapter.WelfareColListAdapter;
import com.zenvabex.asiangameshz.mine.model.WelfareColListBean;
import com.google.gson.Gson;

import java.io.Serializable;
import java.util.ArrayList;

public class WelfareColFragment extends BaseCustomFragment implements PullView.OnTouchUpListener, View.OnClickListener {

    private MicroApplicationContext applicationContext;

    private MineClient mineClient;

    private SearchClient searchClient;

    private TaskScheduleService taskService;
    private Gson gson;
    private PullView pullView;
    private WelfareColListAdapter mAdapter_welfare;
    /**
     * Shared with the adapter and PullView; the click handler reads entries from it by position.
     */
    private ArrayList<WelfareColListBean.WelOllectionListBean> mList_welfare = new ArrayList<>();

    /**
     * One-based number of the last page requested: reset to 1 by refresh, raised by load-more.
     */
    private int page = 1;
    private LinearLayout llNoData;
    private LinearLayout llNoNet;
    private TextView tvRefresh;
    private TextView tv_no_data;
    private TextView tv_no_data_2;

    private String searchText;

    /**
     * Cleared when a refresh starts and set once page 1 comes back with code "0".
     */
    private boolean hasData = false;

    /**
     * Source app id for startApp. It is taken from the top app when there is one, otherwise the
     * last value (initially empty) is reused.
     */
    private String curId = "";

    public WelfareColFragment() {
        super(R.layout.frag_refresh_list);
    }

    /**
     * data must be Serializable or null, otherwise the cast throws ClassCastException.
     */
    public static WelfareColFragment newInstance(Object data) {
        WelfareColFragment fragment = new WelfareColFragment();
        Bundle bundle = new Bundle();
        bundle.putSerializable("data", (Serializable) data);
        bundle.putString("app_id","B594B65101656");
        fragment.setArguments(bundle);
        return fragment;

    }

    /**
     * Binds the state layouts and texts that initViews and the request callbacks use.
     */
    @Override
    protected void initialize(View view) {
        llNoData = (LinearLayout) view.findViewById(R.id.ll_no_data);
        llNoNet = (LinearLayout) view.findViewById(R.id.ll_no_net);
        tvRefresh = (TextView) view.findViewById(R.id.tv_refresh);
        tv_no_data = (TextView) view.findViewById(R.id.tv_no_data);
        tv_no_data_2 = (TextView) view.findViewById(R.id.tv_no_data_2);
    }

    @Override
    protected void initViews() {
        tvRefresh.setOnClickListener(this);
        // The empty-state texts describe an empty collection rather than an empty search.
        tv_no_data.setText("暂无数据");
        tv_no_data_2.setText("您还没有收藏任何公益");

        applicationContext = LauncherApplicationAgent.getInstance().getMicroApplicationContext();

        MicroApplicationContext microApplicationContext = LauncherApplicationAgent.getInstance().getMicroApplicationContext();

        taskService = (TaskScheduleService)microApplicationContext.findServiceByInterface(TaskScheduleService.class.getName());
        RpcService rpcService = (RpcService)microApplicationContext.findServiceByInterface(RpcService.class.getName());

        gson = new Gson();

        mAdapter_welfare = new WelfareColListAdapter(mActivity, mList_welfare);
        // Welfare type "1" passes a fixed appId and hides navigation; any other type passes the
        // activity's pay link as url together with the ali flag.
        mAdapter_welfare.setOnItemClickListener((adapter, view, position) -> {
            Bundle bundle = new Bundle();
            if("1".equals(mList_welfare.get(position).getAsianWelfareActivity().getWelType())){
                bundle.putString("appId","20192274");
                bundle.putBoolean("hiddenNavigation",true);
            }else {
                bundle.putString("url",mList_welfare.get(position).getAsianWelfareActivity().getPayLink());
                bundle.putBoolean("ali",true);
            }
            // The welfare id and type come from the nested activity, so every collection entry
            // needs a non-null activity or the click throws.
            bundle.putString("welId",mList_welfare.get(position).getAsianWelfareActivity().getId());
            ActivityApplication topApp = applicationContext.getTopApplication();
            if(topApp!=null){
                curId = topApp.getAppId();
            }
            // curId is sent as the source app id with the bundle built above.
            applicationContext.startApp(curId ,"33330006", bundle);
        });
        pullView = new PullView(mActivity, view, mList_welfare,
                mAdapter_welfare, this);

        mineClient = rpcService.getRpcProxy(MineClient.class);

        // Loads the first page as soon as views and proxy exist, so the list fills without a
        // startLink call.
        onRefresh();
    }
    public boolean isHasData() {
        return hasData;
    }


    /**
     * Shows the spinner and reloads page 1. Before initViews, pullView is null, and the exception
     * is caught and printed.
     */
    public void startLink(){
        try {
            pullView.getSwipe_layout().setRefreshing(true);
            onRefresh();
        } catch (Exception e){
            e.printStackTrace();
        }
    }

    /**
     * searchText is not part of the collection request, so this overload loads the same data as
     * the one above.
     */
    public void startLink(String searchText){
        this.searchText = searchText;
        try {
            pullView.getSwipe_layout().setRefreshing(true);
            onRefresh();
        } catch (Exception e){
            e.printStackTrace();
        }
    }

    @Override
    public void onRefresh() {
        // Reset before dispatch. The task asks for the page taken when it is scheduled.
        page = 1;
        hasData = false;
        final int refreshPage = page;
        // The RPC runs on a background task, and each view update is posted back to the UI thread.
        taskService.parallelExecute(() -> {
            try {
                PwelfareGetcollwellistM1PostReq pwelfareGetcollwellistM1PostReq = new PwelfareGetcollwellistM1PostReq();
                // The current user's id selects whose collection comes back.
                pwelfareGetcollwellistM1PostReq.userId = UserInfoManager.getInstance().getNowUser(mActivity).getEs_user().getId();
                pwelfareGetcollwellistM1PostReq.pageNo = ""+refreshPage;
                pwelfareGetcollwellistM1PostReq.pageNum = "10";
                BaseModel base = mineClient.pwelfareGetcollwellistM1Post(pwelfareGetcollwellistM1PostReq);
                // Only code "0" is success. Other codes go to the failure branch with the server's
                // msg.
                if ("0".equals(base.code)) {
                    hasData = true;
                    WelfareColListBean welfareListBean = gson.fromJson(base.data, WelfareColListBean.class);
                    mActivity.runOnUiThread(() -> {
                        llNoNet.setVisibility(View.GONE);
                        llNoData.setVisibility(View.GONE);
                        // A null or empty list shows the no-data layout, and the list is still
                        // handed to refreshData.
                        if(welfareListBean.getWelOllectionList()==null||welfareListBean.getWelOllectionList().size()==0){
                            llNoData.setVisibility(View.VISIBLE);
                        }
                        pullView.refreshData(welfareListBean.getWelOllectionList());
                    });
                }else {
                    // On a failed code the spinner stops and the no-network layout is hidden;
                    // llNoData keeps its previous state, so only the toast reports the error.
                    mActivity.runOnUiThread(() -> {
                        pullView.loadFail();
                        llNoNet.setVisibility(View.GONE);
                        showToast(base.msg);
                    });
                }
            } catch (RpcException e) {
                // An RpcException is handled the same way as a failed code, with a fixed toast
                // text.
                mActivity.runOnUiThread(() -> {
                    pullView.loadFail();
                    llNoNet.setVisibility(View.GONE);
                    showToast("网络错误");
                });
            }

        }, "rpc-post");

    }


    @Override
    public void onLoadMore() {
        // Advanced before the request and stepped back if the request fails. The next onRefresh
        // resets it.
        page++;
        // Captured so the request and the rollback check both use the page this call asked for.
        final int reqPage = page;
        taskService.parallelExecute(() -> {
            try {
                PwelfareGetcollwellistM1PostReq pwelfareGetcollwellistM1PostReq = new PwelfareGetcollwellistM1PostReq();
                pwelfareGetcollwellistM1PostReq.userId = UserInfoManager.getInstance().getNowUser(mActivity).getEs_user().getId();
                pwelfareGetcollwellistM1PostReq.pageNo = ""+reqPage;
                pwelfareGetcollwellistM1PostReq.pageNum = "10";
                BaseModel base = mineClient.pwelfareGetcollwellistM1Post(pwelfareGetcollwellistM1PostReq);
                if ("0".equals(base.code)) {
                    WelfareColListBean welfareListBean = gson.fromJson(base.data, WelfareColListBean.class);
                    mActivity.runOnUiThread(() -> {
                        // A null or empty page is passed through unchanged, and page is not rolled
                        // back for it.
                        pullView.loadMoreData(welfareListBean.getWelOllectionList());
                    });
                }else {
                    mActivity.runOnUiThread(() -> {
                        // Rolls back only if page still equals this request's page. For example,
                        // page rises from 2 to 3 and the call fails, so page returns to 2. A
                        // refresh in between would have set page to 1, and then it is left alone.
                        if (page == reqPage) page--;
                        pullView.loadFail();
                        showToast(base.msg);
                    });
                }
            } catch (RpcException e) {
                mActivity.runOnUiThread(() -> {
                    if (page == reqPage) page--;
                    pullView.loadFail();
                    showToast("网络错误");
                });
            }

        }, "rpc-post");
    }

    @Override
    public void onClick(View view) {
        // Only the retry text triggers anything here.
        switch (view.getId()) {
            case R.id.tv_refresh:
                onRefresh();
                break;
        }
    }
}
