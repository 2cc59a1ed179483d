/*
 * Shows the current user's collected activities in a pull-to-refresh list built from PullView and
 * ActivityColAdapter. initViews gets the task scheduler and RPC service from the micro-application
 * context, wires the adapter and PullView around one shared list, and starts the first load.
 * onRefresh and onLoadMore each queue a background task that calls MineClient for one page of 10
 * and parses the JSON payload with Gson into ActivityColBean. They then post back to the UI thread
 * to update the list and the no-data and no-network panels. The page counter links the two:
 * refresh resets it to 1, load-more raises it, and a failed load-more lowers it again. Tapping a
 * row builds a Bundle from the item's jump type and starts another micro-application.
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
import com.zenvabex.asiangameshz.api.rpc.model.BaseModel;
import com.zenvabex.asiangameshz.api.rpc.request.ActivityGetcollactlistM1PostReq;
import com.zenvabex.asiangameshz.api.widget.recyclerview.PullView;
import com.zenvabex.asiangameshz.mine.R;
import com.zenvabex.asiangameshz.mine.adapter.ActivityColAdapter;
import com.zenvabex.asiangameshz.mine.model.ActivityColBean;
import com.google.gson.Gson;

import java.io.Serializable;
import java.util.ArrayList;

/**
 * Handed to PullView as its OnTouchUpListener, whose onRefresh and onLoadMore this class
 * implements, and used as the click listener for the retry text.
 */
public class ActivityColFragment extends BaseCustomFragment implements
        PullView.OnTouchUpListener, View.OnClickListener {
    /**
     * Status panels. A successful refresh hides both and shows llNoData only for an empty or null
     * list, while a failed refresh shows llNoNet alone.
     */
    private LinearLayout llNoData;
    private LinearLayout llNoNet;
    private TextView tvRefresh;
    private TextView tv_no_data;
    private TextView tv_no_data_2;


    private MineClient mineClient;
    private TaskScheduleService taskService;
    private Gson gson;

    private PullView pullView;  //上下接拉的 View
    private ActivityColAdapter mAdapter_activity;
    /**
     * Backing list shared by the adapter and PullView. The click handler reads items from it by
     * adapter position, so it must remain the same instance that both were given.
     */
    private ArrayList<ActivityColBean.ActOllectionListBean> mList_activity = new ArrayList<>();

    /**
     * Last 1-based page requested. It is written on the UI-side paths, and the background tasks
     * only read copies taken when they were queued, so it never drops below 1.
     */
    private int page = 1;
    /**
     * Cleared at the start of every refresh and set once a refresh returns code "0", even for an
     * empty list. Load-more never changes it.
     */
    private boolean hasData = false;
    private MicroApplicationContext applicationContext;
    /**
     * Holds the last top-application id seen by the click handler. If no top application is found,
     * the previous value is passed to startApp again.
     */
    private String curId = "";
    private String searchText;

    public ActivityColFragment() {
        super(R.layout.frag_refresh_list);
    }

    /**
     * The cast requires mParam to be Serializable or null, otherwise it throws ClassCastException.
     * A fixed app_id string is stored next to it.
     */
    public static ActivityColFragment newInstance(Object mParam) {
        ActivityColFragment fragment = new ActivityColFragment();
        Bundle args = new Bundle();
        args.putSerializable("data", (Serializable) mParam);
        args.putString("app_id", "B594B65101656");
        fragment.setArguments(args);
        return fragment;
    }

    /**
     * Only finds the views here. initViews sets their listeners and texts afterwards and relies on
     * these fields being non-null.
     */
    @Override
    protected void initialize(View view) {
        llNoData = view.findViewById(R.id.ll_no_data);
        llNoNet = view.findViewById(R.id.ll_no_net);
        tvRefresh = view.findViewById(R.id.tv_refresh);
        tv_no_data = view.findViewById(R.id.tv_no_data);
        tv_no_data_2 = view.findViewById(R.id.tv_no_data_2);
    }

    @Override
    protected void initViews() {
        tvRefresh.setOnClickListener(this);
        tv_no_data.setText("暂无数据");
        tv_no_data_2.setText("您还没有收藏任何活动");
        // The services are fetched before onRefresh runs below, because the queued task needs
        // taskService, gson and mineClient, which is assigned just before that call.
        applicationContext = LauncherApplicationAgent.getInstance()
                .getMicroApplicationContext();
        MicroApplicationContext microAppContext = LauncherApplicationAgent
                .getInstance().getMicroApplicationContext();
        taskService = (TaskScheduleService) microAppContext.findServiceByInterface(
                TaskScheduleService.class.getName());
        RpcService rpcService = (RpcService) microAppContext
                .findServiceByInterface(RpcService.class.getName());
        gson = new Gson();


        mAdapter_activity = new ActivityColAdapter(mActivity, mList_activity);
        // Picks launch parameters by jump type. Type 1 uses a fixed app id, 2 the item's web link
        // with share and collect enabled, 3 the item's own app id, and 4 its pay link with
        // ali=true. Any other type returns without launching. Example: jump type 2 with link L
        // yields url=L, hiddenNavigation=false, canShare=true, canCollection=true, and actId.
        mAdapter_activity.setOnItemClickListener((adapter, view1, position) -> {
            Bundle bundle = new Bundle();
            if (1 == (mList_activity.get(position).getActActivity().getJumpType())) {
                bundle.putString("appId", "20190301");
                bundle.putBoolean("hiddenNavigation", true);
            } else if (2 == (mList_activity.get(position).getActActivity().getJumpType())) {
                bundle.putString("url", mList_activity.get(position).getActActivity().getLinkUrl());
                bundle.putBoolean("hiddenNavigation", false);
                bundle.putBoolean("canShare", true);
                bundle.putBoolean("canCollection", true);
            } else if (3 == (mList_activity.get(position).getActActivity().getJumpType())) {
                bundle.putString("appId", mList_activity.get(position).getActActivity().getAppId());
                bundle.putBoolean("hiddenNavigation", true);
            } else if (4 == (mList_activity.get(position).getActActivity().getJumpType())) {
                bundle.putString("url", mList_activity.get(position).getActActivity().getPayLink());
                bundle.putBoolean("ali", true);
            } else {
                return;
            }
            // Added after the branch, so every handled type carries actId and the early return
            // skips it.
            bundle.putString("actId", mList_activity.get(position).getActActivity().getId());
            ActivityApplication topApp = applicationContext.getTopApplication();
            if (topApp != null) {
                curId = topApp.getAppId();
            }
            applicationContext.startApp(curId, "33330006", bundle);
        });
        // PullView is given the shared list, the adapter and this listener. The load callbacks
        // later hand it pages through refreshData and loadMoreData.
        pullView = new PullView(mActivity, view, mList_activity,
                mAdapter_activity, this);
        mineClient = rpcService.getRpcProxy(MineClient.class);
        onRefresh();
        startLink();
    }

    /**
     * Tells callers whether the latest refresh succeeded. It reads false while a refresh is still
     * in flight.
     */
    public boolean isHasData(){
        return hasData;
    }

    /**
     * Turns on the swipe indicator and reloads from page 1. Any exception, such as a null pullView
     * before initViews has run, is printed and swallowed.
     */
    public void startLink() {
        try {
            System.out.println("这里1");
            pullView.getSwipe_layout().setRefreshing(true);
            onRefresh();
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Same as startLink() but stores the keyword first.
     */
    public void startLink(String keyWords) {
        this.searchText = keyWords;
        try {
            pullView.getSwipe_layout().setRefreshing(true);
            onRefresh();
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Both failure kinds, a code other than "0" and an RpcException, show the no-network panel and
     * call loadFail. They differ only in the toast text.
     */
    @Override
    public void onRefresh() {
        page = 1;
        hasData = false;
        final int refreshPage = page;

        taskService.parallelExecute(() -> {
            try {
                ActivityGetcollactlistM1PostReq req = new ActivityGetcollactlistM1PostReq();
                // The page is taken when the task is queued, so a load-more started in between
                // does not change the page this request asks for.
                req.userId = UserInfoManager.getInstance().getNowUser(mActivity).getEs_user().getId();
                req.pageNo = refreshPage + "";
                req.pageNum = "10";

                // Blocking RPC call, which is why it runs inside parallelExecute rather than on
                // the UI thread.
                final BaseModel result = mineClient.activityGetcollactlistM1Post(req);
                if ("0".equals(result.code)) {
                    hasData = true;
                    // Parsing happens on the worker thread, and only the finished bean is captured
                    // by the UI runnable.
                    ActivityColBean activityBean = gson.fromJson(result.data, ActivityColBean.class);
                    mActivity.runOnUiThread(() -> {
                        llNoNet.setVisibility(View.GONE);
                        llNoData.setVisibility(View.GONE);
                        // 结果为空时显示无数据提示
                        if (activityBean.getActOllectionList() == null ||
                                activityBean.getActOllectionList().size() == 0) {
                            llNoData.setVisibility(View.VISIBLE);
                        }
                        // Called even for a null or empty list, after the no-data panel has been
                        // shown.
                        pullView.refreshData(activityBean.getActOllectionList());
                    });
                } else {
                    mActivity.runOnUiThread(() -> {
                        llNoData.setVisibility(View.GONE);
                        llNoNet.setVisibility(View.VISIBLE);
                        pullView.loadFail();
                        showToast(result.msg);
                    });
                }

            } catch (RpcException e) {
                mActivity.runOnUiThread(() -> {
                    llNoData.setVisibility(View.GONE);
                    llNoNet.setVisibility(View.VISIBLE);
                    pullView.loadFail();
                    showToast("网络错误");
                });
            }
        }, "rpc-post");
    }

    @Override
    public void onLoadMore() {
        // page grows here and onRefresh resets it; a failed load gives the increment back.
        // Example: after a refresh page is 1, and the first load-more asks for pageNo "2".
        page++;
        final int loadPage = page;
        // Unlike a refresh, a successful load-more leaves hasData and both status panels untouched
        // and only appends through loadMoreData.
        taskService.parallelExecute(() -> {
            try {
                ActivityGetcollactlistM1PostReq req = new ActivityGetcollactlistM1PostReq();
                req.userId = UserInfoManager.getInstance().getNowUser(mActivity).getEs_user().getId();
                req.pageNo = loadPage + "";
                req.pageNum = "10";

                final BaseModel result = mineClient.activityGetcollactlistM1Post(req);
                if ("0".equals(result.code)) {
                    ActivityColBean activityBean = gson.fromJson(result.data, ActivityColBean.class);
                    mActivity.runOnUiThread(() -> {
                        pullView.loadMoreData(activityBean.getActOllectionList());
                    });
                } else {
                    mActivity.runOnUiThread(() -> {
                        // Gives back the increment so the next load-more asks for the same page
                        // again.
                        rollBackPage(loadPage);
                        pullView.loadFail();
                        showToast(result.msg);
                    });
                }
            } catch (RpcException e) {
                mActivity.runOnUiThread(() -> {
                    rollBackPage(loadPage);
                    pullView.loadFail();
                    showToast("网络错误");
                });
            }
        }, "rpc-post");
    }

    /**
     * Lowers page only if no later load-more or refresh has moved it since this request was
     * queued. Example: a failed load of page 3 while page is still 3 gives 2. If a refresh has
     * already reset page to 1, it stays 1.
     */
    private void rollBackPage(int loadPage) {
        if (page == loadPage) {
            page = loadPage - 1;
        }
    }

    /**
     * The retry text calls onRefresh directly, so unlike startLink it does not turn on the swipe
     * indicator.
     */
    @Override
    public void onClick(View view) {
        switch (view.getId()){
            case R.id.tv_refresh:
                this.onRefresh();
                break;
            default:
                break;
        }
    }
}
