/*
 * Shows a paged list of activities in one of two modes chosen by the "data" argument. "collection"
 * loads the current user's collected activities through MineClient, and any other value runs a
 * keyword search through SearchClient using searchText. initViews builds ActivityAdapter and
 * PullView around one shared list and creates only the RPC proxy for its mode. onRefresh and
 * onLoadMore branch on that same mode, send the request from a background task, parse the JSON
 * into ActivityBean with Gson, and update the list and status panels on the UI thread. A shared
 * page counter is reset by refresh, raised by load-more and lowered when a load-more fails.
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
import com.zenvabex.asiangameshz.api.rpc.request.ActivityGetcollactlistM1PostReq;
import com.zenvabex.asiangameshz.api.rpc.request.ActivityGetserchactivityM1PostReq;
import com.zenvabex.asiangameshz.api.widget.recyclerview.PullView;
import com.zenvabex.asiangameshz.mine.R;
import com.zenvabex.asiangameshz.mine.adapter.ActivityAdapter;
import com.zenvabex.asiangameshz.mine.model.ActivityBean;
import com.google.gson.Gson;

import java.io.Serializable;
import java.util.ArrayList;

/**
 * Handed to PullView as its OnTouchUpListener, whose onRefresh and onLoadMore this class
 * implements, and used as the click listener for the retry text.
 */
public class ActivityFragment extends BaseCustomFragment implements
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
    /**
     * Only one of mineClient and searchClient is created, chosen by type. Each request path uses
     * the one for its mode, so type must not change after initViews or the other, null client
     * would be called.
     */
    private SearchClient searchClient;
    private TaskScheduleService taskService;
    private Gson gson;

    /**
     * Mode read from the "data" argument. "collection" selects the collection requests, and any
     * other value, null included, selects search, since "collection".equals(null) is false.
     */
    private String type;
    private PullView pullView;  //上下接拉的 View
    private ActivityAdapter mAdapter_activity;
    /**
     * Backing list shared by the adapter and PullView. The click handler reads items from it by
     * adapter position, so it must remain the same instance that both were given.
     */
    private ArrayList<ActivityBean.ActActivityListBean> mList_activity = new ArrayList<>();

    /**
     * Last 1-based page requested. Background tasks only read copies taken when they were queued,
     * and the rollback below keeps it at 1 or more.
     */
    private int page = 1;
    /**
     * Cleared at the start of every refresh and set once either mode's refresh returns code "0",
     * even for an empty list. Load-more never changes it.
     */
    private boolean hasData = false;
    private MicroApplicationContext applicationContext;
    private String curId = "";
    /**
     * Sent as the search content in search mode. It is null unless startLink(String) has set it,
     * so a search started from initViews alone sends null.
     */
    private String searchText;

    public ActivityFragment() {
        super(R.layout.frag_refresh_list);
    }

    /**
     * mParam also sets the mode. initViews casts the stored value back to String, so any other
     * Serializable type fails there with ClassCastException.
     */
    public static ActivityFragment newInstance(Object mParam) {
        ActivityFragment fragment = new ActivityFragment();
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
        // The empty-state texts use the search wording, and they are set in both modes.
        type = (String) getArguments().getSerializable("data");
        tv_no_data.setText("暂无搜索结果");
        tv_no_data_2.setText("换个词搜索试试");
        tvRefresh.setOnClickListener(this);
        applicationContext = LauncherApplicationAgent.getInstance()
                .getMicroApplicationContext();
        MicroApplicationContext microAppContext = LauncherApplicationAgent
                .getInstance().getMicroApplicationContext();
        taskService = (TaskScheduleService) microAppContext.findServiceByInterface(
                TaskScheduleService.class.getName());
        // The services are fetched before any load, because every queued task needs taskService
        // and gson, and one of the two clients created below.
        RpcService rpcService = (RpcService) microAppContext
                .findServiceByInterface(RpcService.class.getName());
        gson = new Gson();


        mAdapter_activity = new ActivityAdapter(mActivity, mList_activity);
        // Picks launch parameters by jump type. Type 1 uses a fixed app id, 2 the item's web link
        // with share and collect enabled, 3 its own app id, and 4 its pay link with ali=true.
        // Other types return without launching. Example: jump type 3 with app id A yields appId=A,
        // hiddenNavigation=true, and actId.
        mAdapter_activity.setOnItemClickListener((adapter, view1, position) -> {
            Bundle bundle = new Bundle();
            if (1 == (mList_activity.get(position).getJumpType())) {
                bundle.putString("appId", "20190301");
                bundle.putBoolean("hiddenNavigation", true);
            } else if (2 == (mList_activity.get(position).getJumpType())) {
                bundle.putString("url", mList_activity.get(position).getLinkUrl());
                bundle.putBoolean("hiddenNavigation", false);
                bundle.putBoolean("canShare", true);
                bundle.putBoolean("canCollection", true);
            } else if (3 == (mList_activity.get(position).getJumpType())) {
                bundle.putString("appId", mList_activity.get(position).getAppId());
                bundle.putBoolean("hiddenNavigation", true);
            } else if (4 == (mList_activity.get(position).getJumpType())) {
                bundle.putString("url", mList_activity.get(position).getPayLink());
                bundle.putBoolean("ali", true);
            } else {
                return;
            }
            // Added after the branch, so every handled type carries actId and the early return
            // skips it.
            bundle.putString("actId", mList_activity.get(position).getId());
            // If no top application is found, the id kept in curId from an earlier tap is passed
            // to startApp again.
            ActivityApplication topApp = applicationContext.getTopApplication();
            if (topApp != null) {
                curId = topApp.getAppId();
            }
            applicationContext.startApp(curId, "33330006", bundle);
        });
        // PullView is given the shared list, the adapter and this listener. Loads hand it pages
        // through refreshData and loadMoreData.
        pullView = new PullView(mActivity, view, mList_activity,
                mAdapter_activity, this);
        // The client must exist before any request is queued. Collection mode creates MineClient
        // and refreshes at once, search mode only creates SearchClient, and both then go through
        // startLink.
        if ("collection".equals(type)) {
            mineClient = rpcService.getRpcProxy(MineClient.class);
            onRefresh();
        } else {
            searchClient = rpcService.getRpcProxy(SearchClient.class);
        }
        startLink();
    }

    /**
     * Tells callers whether the latest refresh succeeded. It reads false while a refresh is still
     * in flight.
     */
    public boolean isHasData() {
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
     * Stores the keyword for search mode, then reloads from page 1 with the indicator on. In
     * collection mode the keyword is not part of the request.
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
     * The two branches have the same shape and differ only in request type, client, and whether
     * the user id or the search text is sent. Both failure kinds show the no-network panel and
     * call loadFail, differing only in the toast.
     */
    @Override
    public void onRefresh() {
        page = 1;
        hasData = false;
        final int refreshPage = page;
        if ("collection".equals(type)) {
            taskService.parallelExecute(() -> {
                try {
                    ActivityGetcollactlistM1PostReq req = new ActivityGetcollactlistM1PostReq();
                    // The page is taken when the task is queued, so a load-more queued meanwhile
                    // does not change which page this asks for.
                    req.userId = UserInfoManager.getInstance().getNowUser(mActivity).getEs_user().getId();
                    req.pageNo = refreshPage + "";
                    req.pageNum = "10";

                    // Blocking RPC call, which is why it runs inside parallelExecute rather than
                    // on the UI thread.
                    final BaseModel result = mineClient.activityGetcollactlistM1Post(req);
                    if ("0".equals(result.code)) {
                        hasData = true;
                        // Parsing happens on the worker thread, and only the finished bean is
                        // captured by the UI runnable.
                        ActivityBean activityBean = gson.fromJson(result.data, ActivityBean.class);
                        mActivity.runOnUiThread(() -> {
                            llNoNet.setVisibility(View.GONE);
                            llNoData.setVisibility(View.GONE);
                            // 结果为空时显示无数据提示
                            if (activityBean.getActActivityList() == null ||
                                    activityBean.getActActivityList().size() == 0) {
                                llNoData.setVisibility(View.VISIBLE);
                            }
                            // Called even for a null or empty list, after the no-data panel has
                            // been shown.
                            pullView.refreshData(activityBean.getActActivityList());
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
        } else {
            taskService.parallelExecute(() -> {
                try {
                    // A search request carries no user id. Page 1 of the keyword's results is
                    // fetched 10 at a time.
                    ActivityGetserchactivityM1PostReq req = new ActivityGetserchactivityM1PostReq();
                    req.content = searchText;
                    req.pageNo = refreshPage + "";
                    req.pageNum = "10";
                    final BaseModel result = searchClient.activityGetserchactivityM1Post(req);
                    if ("0".equals(result.code)) {
                        hasData = true;
                        ActivityBean activityBean = gson.fromJson(result.data, ActivityBean.class);
                        mActivity.runOnUiThread(() -> {
                            llNoNet.setVisibility(View.GONE);
                            llNoData.setVisibility(View.GONE);
                            // 结果为空时显示无数据提示
                            if (activityBean.getActActivityList() == null ||
                                    activityBean.getActActivityList().size() == 0) {
                                llNoData.setVisibility(View.VISIBLE);
                            }
                            pullView.refreshData(activityBean.getActActivityList());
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
    }

    @Override
    public void onLoadMore() {
        // page grows here, steps back when this load fails, and resets in onRefresh.
        // Example: after a refresh page is 1, and the first load-more requests pageNo "2".
        page++;
        // Copied so the request and the rollback check both use the page this call asked for, even
        // if page changes before the task runs.
        final int requestedPage = page;
        if ("collection".equals(type)) {
            taskService.parallelExecute(() -> {
                try {
                    ActivityGetcollactlistM1PostReq req = new ActivityGetcollactlistM1PostReq();
                    req.userId = UserInfoManager.getInstance().getNowUser(mActivity).getEs_user().getId();
                    req.pageNo = requestedPage + "";
                    req.pageNum = "10";

                    final BaseModel result = mineClient.activityGetcollactlistM1Post(req);
                    if ("0".equals(result.code)) {
                        ActivityBean activityBean = gson.fromJson(result.data, ActivityBean.class);
                        mActivity.runOnUiThread(() -> {
                            // A successful load-more leaves hasData and both status panels
                            // untouched and only appends.
                            pullView.loadMoreData(activityBean.getActActivityList());
                        });
                    } else {
                        mActivity.runOnUiThread(() -> {
                            // Lowers page only if nothing has moved it since this request was
                            // queued. Example: a failed load of page 3 while page is 3 gives 2. If
                            // a refresh reset page to 1 meanwhile, it stays 1.
                            if (page == requestedPage) page--;
                            pullView.loadFail();
                            showToast(result.msg);
                        });
                    }
                } catch (RpcException e) {
                    mActivity.runOnUiThread(() -> {
                        if (page == requestedPage) page--;
                        pullView.loadFail();
                        showToast("网络错误");
                    });
                }
            }, "rpc-post");
        } else {
            taskService.parallelExecute(() -> {
                try {
                    ActivityGetserchactivityM1PostReq req = new ActivityGetserchactivityM1PostReq();
                    // The keyword is read when the task runs. If startLink(String) changes it in
                    // between, this page comes from the new search.
                    req.content = searchText;
                    req.pageNo = requestedPage + "";
                    req.pageNum = "10";

                    final BaseModel result = searchClient.activityGetserchactivityM1Post(req);
                    if ("0".equals(result.code)) {
                        ActivityBean activityBean = gson.fromJson(result.data, ActivityBean.class);
                        mActivity.runOnUiThread(() -> {
                            pullView.loadMoreData(activityBean.getActActivityList());
                        });
                    } else {
                        mActivity.runOnUiThread(() -> {
                            // Same rollback rule as the collection branch, so the next load-more
                            // retries this page.
                            if (page == requestedPage) page--;
                            pullView.loadFail();
                            showToast(result.msg);
                        });
                    }
                } catch (RpcException e) {
                    mActivity.runOnUiThread(() -> {
                        if (page == requestedPage) page--;
                        pullView.loadFail();
                        showToast("网络错误");
                    });
                }
            }, "rpc-post");
        }
    }

    /**
     * The retry text calls onRefresh directly in the current mode, without turning on the swipe
     * indicator as startLink does.
     */
    @Override
    public void onClick(View view) {
        switch (view.getId()) {
            case R.id.tv_refresh:
                this.onRefresh();
                break;
            default:
                break;
        }
    }
}
