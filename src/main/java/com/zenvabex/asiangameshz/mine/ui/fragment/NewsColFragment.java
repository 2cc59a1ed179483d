/*
 * Shows the current user's collected news items as a paged list in a PullView, fetching each page
 * through MineClient on a background task and applying the result on the UI thread. initialize
 * binds the empty-state and no-network views. initViews then looks up the task and RPC services,
 * builds the adapter and PullView, creates the RPC proxy and starts the first refresh, so the
 * other entry points rely on it having run. onRefresh reloads page 1 and replaces the list;
 * onLoadMore asks for the next page and appends it. A failed refresh shows the no-network view,
 * while a failed load-more only steps page back. Tapping an item opens it in another app, choosing
 * its URL by info type.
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
import com.zenvabex.asiangameshz.api.rpc.request.InforGetcollinforlistM1PostReq;
import com.zenvabex.asiangameshz.api.widget.recyclerview.PullView;
import com.zenvabex.asiangameshz.mine.R;
import com.zenvabex.asiangameshz.mine.adapter.NewsLiveColListAdapter;
import com.zenvabex.asiangameshz.mine.model.NewsLiveColBean;
import com.google.gson.Gson;

import java.io.Serializable;
import java.util.ArrayList;

public class NewsColFragment extends BaseCustomFragment implements PullView.OnTouchUpListener, View.OnClickListener {

    /**
     * Set by startLink(String) but not put into the request built in onRefresh.
     */
    private String searchText;
    private TextView tvRefresh;
    private LinearLayout llNoData;
    private LinearLayout llNoNet;
    private TextView tv_no_data;
    private TextView tv_no_data_2;

    private TaskScheduleService taskService;
    private MicroApplicationContext applicationContext;
    private MineClient mineClient;
    private Gson gson;

    /**
     * Shared by the adapter and the PullView, which fill this list from the refresh and load-more
     * results.
     */
    private ArrayList<NewsLiveColBean.InforOllectionListBean> mList_news = new ArrayList<>();
    private NewsLiveColListAdapter mAdapter_news;

    private PullView pullView;
    /**
     * The last page requested: set to 1 by onRefresh, raised by onLoadMore, and lowered again when
     * that load fails.
     */
    private int page = 1;
    /**
     * Reset on each refresh and set only when the server answers with code "0", even if the page
     * is empty; isHasData returns it.
     */
    private boolean hasData = false;

    /**
     * Remembers the last top application id, so if none is on top when an item is tapped, the
     * previous id (initially empty) is used.
     */
    private String curId = "";

    public NewsColFragment() {
        super(R.layout.frag_refresh_list);
    }

    public static NewsColFragment newInstance(Object object) {
        NewsColFragment fragment = new NewsColFragment();
        Bundle args = new Bundle();
        args.putSerializable("data", (Serializable) object);
        args.putString("app_id", "B594B65101656");
        fragment.setArguments(args);
        return fragment;
    }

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
        tv_no_data_2.setText("您还没有收藏任何资讯");

        //获取任务调度服务和RPC服务
        applicationContext = LauncherApplicationAgent.getInstance().getMicroApplicationContext();
        MicroApplicationContext microApplicationContext = LauncherApplicationAgent.getInstance().getMicroApplicationContext();
        taskService = (TaskScheduleService) microApplicationContext.findServiceByInterface(TaskScheduleService.class.getName());
        RpcService rpcService = (RpcService) microApplicationContext.findServiceByInterface(RpcService.class.getName());

        gson = new Gson();

        // The click handler reads mList_news directly, so it depends on the adapter showing this
        // same list.
        mAdapter_news = new NewsLiveColListAdapter(mActivity, mList_news);
        mAdapter_news.setOnItemClickListener((adapter, view, position) -> {
            Bundle param = new Bundle();

            // Type 1 builds a detail page URL with the item id and the current user's id as query
            // parameters, type 2 uses the item's info link, and every other type uses its bro
            // link.
            if(1 == mList_news.get(position).getInformationManage().getInfoType()){
                param.putString("url", "https://api.example/sharePages/inforDetail.html?inforId="
                        + mList_news.get(position).getInformationManage().getId() + "&userId="
                        + UserInfoManager.getInstance().getNowUser(mActivity).getEs_user().getId());
            }else if(2 == mList_news.get(position).getInformationManage().getInfoType()){
                param.putString("url", mList_news.get(position).getInformationManage().getInforLink());
            }else{
                param.putString("url", mList_news.get(position).getInformationManage().getBroLink());
            }
            param.putString("inforId", mList_news.get(position).getInformationManage().getId());
            param.putBoolean("hiddenNavigation", false);
            param.putBoolean("canShare", true);
            param.putBoolean("canCollection", true);

            ActivityApplication cur = applicationContext.getTopApplication();
            if (cur != null) {
                curId = cur.getAppId();
            }
            // The bundle carries the chosen URL, the item id and the navigation, share and
            // collection flags to the started app, whose id is fixed here.
            applicationContext.startApp(curId, "33330006", param);
        });

        // Must be created before onRefresh runs, since the result callbacks call refreshData and
        // loadFail on it.
        pullView = new PullView(mActivity, view, mList_news, mAdapter_news, this);

        mineClient = rpcService.getRpcProxy(MineClient.class);

        onRefresh();
    }

    public boolean isHasData(){
        return hasData;
    }

    /**
     * Before initViews, pullView is null; the exception is caught and printed, and nothing is
     * loaded.
     */
    public void startLink() {
        try {
            pullView.getSwipe_layout().setRefreshing(true);
            onRefresh();
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Stores the search text, shows the swipe spinner and reloads from page 1, just like
     * startLink().
     */
    public void startLink(String searchText) {
        this.searchText = searchText;
        try {
            pullView.getSwipe_layout().setRefreshing(true);
            onRefresh();
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    @Override
    public void onRefresh() {//下拉刷新
        // The worker asks for the page taken when it is posted.
        page = 1;
        hasData = false;
        // Copied into a local because the lambda runs on another thread and can only capture an
        // effectively final value.
        final int refreshPage = page;

        taskService.parallelExecute(() -> {
            try {

                InforGetcollinforlistM1PostReq req = new InforGetcollinforlistM1PostReq();
                // The user comes from the current login; page size is fixed at 10.
                req.userId = UserInfoManager.getInstance().getNowUser(mActivity).getEs_user().getId();
                req.pageNo = refreshPage + "";
                req.pageNum = "10";

                BaseModel result = mineClient.inforGetcollinforlistM1Post(req);

                // Only code "0" counts as success; any other code shows the server's message and
                // the no-network view.
                if ("0".equals(result.code)) {
                    hasData = true;
                    NewsLiveColBean newsLiveBean = gson.fromJson(result.data, NewsLiveColBean.class);

                    mActivity.runOnUiThread(() -> {
                        llNoNet.setVisibility(View.GONE);
                        llNoData.setVisibility(View.GONE);

                        // An empty or missing list shows the no-data view, and refreshData still
                        // gets called so the old rows are replaced.
                        if (newsLiveBean.getInforOllectionList() == null || newsLiveBean.getInforOllectionList().size() == 0) {//数据为空
                            llNoData.setVisibility(View.VISIBLE);
                        }
                        pullView.refreshData(newsLiveBean.getInforOllectionList());
                    });
                } else {
                    mActivity.runOnUiThread(() -> {
                        pullView.loadFail();
                        llNoData.setVisibility(View.GONE);
                        llNoNet.setVisibility(View.VISIBLE);
                        showToast(result.msg);
                    });
                }
            } catch (RpcException e) {
                // An RPC failure gets the same treatment as a server error, but shows a fixed
                // network-error toast instead.
                mActivity.runOnUiThread(() -> {
                    pullView.loadFail();
                    llNoData.setVisibility(View.GONE);
                    llNoNet.setVisibility(View.VISIBLE);
                    showToast("网络错误");
                });
            }
        }, "rpc-post");
    }

    @Override
    public void onLoadMore() {//上拉加载
        // page is raised before the request, so two quick pulls ask for pages n+1 and n+2.
        page++;
        final int reqPage = page;

        taskService.parallelExecute(() -> {
            try {

                InforGetcollinforlistM1PostReq req = new InforGetcollinforlistM1PostReq();
                req.userId = UserInfoManager.getInstance().getNowUser(mActivity).getEs_user().getId();
                req.pageNo = reqPage + "";
                req.pageNum = "10";

                BaseModel result = mineClient.inforGetcollinforlistM1Post(req);

                if ("0".equals(result.code)) {
                    NewsLiveColBean newsLiveBean = gson.fromJson(result.data, NewsLiveColBean.class);

                    // Appends the new page; how an empty or short page ends paging is decided
                    // inside PullView.
                    mActivity.runOnUiThread(() -> pullView.loadMoreData(newsLiveBean.getInforOllectionList()));
                } else {
                    // A failed load keeps the current list and views and steps page back; only
                    // PullView's loading state and a toast change.
                    mActivity.runOnUiThread(() -> {
                        // page is lowered only if it still equals the page this request asked for.
                        // Example: page 3 fails after a refresh has reset page to 1, so page stays
                        // at 1.
                        if (page == reqPage) page--;
                        pullView.loadFail();
                        showToast(result.msg);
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

    /**
     * The retry text reloads page 1 without turning on the swipe spinner, unlike startLink.
     */
    @Override
    public void onClick(View view) {
        switch (view.getId()){
            case R.id.tv_refresh:
                onRefresh();
                break;
        }
    }
}
