/*
 * Shows paged search results for information items in a pull-to-refresh list, and opens a tapped
 * item in another app. startLink or the retry text calls onRefresh, which requests page 1 through
 * the search RPC proxy on a background task, parses the JSON payload with Gson and gives the list
 * to PullView on the UI thread. onLoadMore fetches later pages of ten the same way. The page
 * counter, the hasData flag and the search text are shared by both request paths. initialize has
 * to run before initViews, and both before any request, because requests use the views, services
 * and proxy those two set up.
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
import com.zenvabex.asiangameshz.api.rpc.SearchClient;
import com.zenvabex.asiangameshz.api.rpc.model.BaseModel;
import com.zenvabex.asiangameshz.api.rpc.request.InforGetserachinforM1PostReq;
import com.zenvabex.asiangameshz.api.widget.recyclerview.PullView;
import com.zenvabex.asiangameshz.mine.R;
import com.zenvabex.asiangameshz.mine.adapter.NewsLiveListAdapter;
import com.zenvabex.asiangameshz.mine.model.NewsLiveBean;
import com.google.gson.Gson;

import java.io.Serializable;
import java.util.ArrayList;

public class NewsFragment extends BaseCustomFragment implements PullView.OnTouchUpListener, View.OnClickListener {

    private MicroApplicationContext applicationContext;

    private SearchClient searchClient;

    private TaskScheduleService taskService;
    private Gson gson;
    private PullView pullView;
    private NewsLiveListAdapter mAdapter_news;
    /**
     * The same list instance goes to the adapter and to PullView, and the click handler indexes it
     * by position, so assigning a new list to this field would leave both of them reading the old
     * one.
     */
    private ArrayList<NewsLiveBean.InformationManageListBean> mList_news = new ArrayList<>();

    /**
     * One-based number of the last page requested: 1 after a refresh, raised by each load-more.
     */
    private int page = 1;
    private LinearLayout llNoData;
    private LinearLayout llNoNet;
    private TextView tvRefresh;
    private TextView tv_no_data;
    private TextView tv_no_data_2;

    private String searchText;

    /**
     * False from the start of each refresh until a page-1 response arrives with code "0"; exposed
     * through isHasData.
     */
    private boolean hasData = false;

    /**
     * Source app id for startApp. Each click updates it from the top app; when there is none it
     * keeps the last value, which starts empty.
     */
    private String curId = "";

    public NewsFragment() {
        super(R.layout.frag_refresh_list);
    }

    /**
     * data must be Serializable or null, since any other object fails the cast with a
     * ClassCastException.
     */
    public static NewsFragment newInstance(Object data) {
        NewsFragment fragment = new NewsFragment();
        Bundle bundle = new Bundle();
        bundle.putSerializable("data", (Serializable) data);
        bundle.putString("app_id","B594B65101656");
        fragment.setArguments(bundle);
        return fragment;

    }

    /**
     * Finds the empty-state and no-network layouts and their texts; initViews uses these views, so
     * it must run after this.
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
        tv_no_data.setText("暂无搜索结果");
        tv_no_data_2.setText("换个词搜索试试");

        // The field and the local below come from the same launcher agent; the local is only used
        // to look up the task and RPC services.
        applicationContext = LauncherApplicationAgent.getInstance().getMicroApplicationContext();

        MicroApplicationContext microApplicationContext = LauncherApplicationAgent.getInstance().getMicroApplicationContext();

        taskService = (TaskScheduleService)microApplicationContext.findServiceByInterface(TaskScheduleService.class.getName());
        RpcService rpcService = (RpcService)microApplicationContext.findServiceByInterface(RpcService.class.getName());

        gson = new Gson();

        mAdapter_news = new NewsLiveListAdapter(mActivity, mList_news);
        // Builds the launch bundle from the tapped item: info type 1 gets the detail page URL,
        // type 2 the item's information link, and any other type its getBroLink value.
        mAdapter_news.setOnItemClickListener((adapter, view, position) -> {
            Bundle bundle = new Bundle();
            if(1==mList_news.get(position).getInfoType()){
                // Needs a current user; for example, item id 7 and user id 42 give a URL ending in
                // inforId=7&userId=42.
                String url = "https://api.example/sharePages/inforDetail.html?inforId="+mList_news.get(position).getId()+"&userId="+UserInfoManager.getInstance().getNowUser(mActivity).getEs_user().getId();
                bundle.putString("url",url);
            }else if(2==mList_news.get(position).getInfoType()){
                bundle.putString("url",mList_news.get(position).getInforLink());
            }else {
                bundle.putString("url",mList_news.get(position).getBroLink());
            }
            // The item id and the three flags are set whatever the type.
            bundle.putString("inforId",mList_news.get(position).getId());
            bundle.putBoolean("hiddenNavigation",false);
            bundle.putBoolean("canShare",true);
            bundle.putBoolean("canCollection",true);
            ActivityApplication topApp = applicationContext.getTopApplication();
            if(topApp!=null){
                curId = topApp.getAppId();
            }
            // curId is passed as the source app id and the bundle as the start parameters.
            applicationContext.startApp(curId ,"33330006", bundle);
        });
        // PullView receives this fragment as its touch-up listener, together with the shared list
        // and adapter.
        pullView = new PullView(mActivity, view, mList_news,
                mAdapter_news, this);

        // The proxy is set last, so a request started before initViews finishes would find
        // searchClient null.
        searchClient = rpcService.getRpcProxy(SearchClient.class);
    }
    public boolean isHasData() {
        return hasData;
    }
    /**
     * Shows the spinner and reloads page 1 with the current searchText. If this is called before
     * initViews, pullView is null, the exception is caught and printed, and nothing loads.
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
     * The query is stored first so that the refresh below sends it; a null text is sent unchanged.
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
        // The RPC runs off the UI thread; every view change from its result is posted back with
        // runOnUiThread.
        taskService.parallelExecute(() -> {
            try {
                InforGetserachinforM1PostReq inforGetserachinforM1PostReq = new InforGetserachinforM1PostReq();
                inforGetserachinforM1PostReq.content = searchText;
                // Page number and page size are sent as strings, here "1" and "10".
                inforGetserachinforM1PostReq.pageNo = ""+refreshPage;
                inforGetserachinforM1PostReq.pageNum = "10";
                BaseModel base = searchClient.inforGetserachinforM1Post(inforGetserachinforM1PostReq);
                // Only code "0" counts as success. Any other code, null included, takes the
                // failure branch and shows the server's msg.
                if ("0".equals(base.code)) {
                    hasData = true;
                    NewsLiveBean newsLiveBean = gson.fromJson(base.data, NewsLiveBean.class);
                    mActivity.runOnUiThread(() -> {
                        llNoNet.setVisibility(View.GONE);
                        llNoData.setVisibility(View.GONE);
                        // A null or empty list shows the no-data layout, but the list is still
                        // passed to refreshData.
                        if(newsLiveBean.getInformationManageList()==null||newsLiveBean.getInformationManageList().size()==0){
                            llNoData.setVisibility(View.VISIBLE);
                        }
                        pullView.refreshData(newsLiveBean.getInformationManageList());
                    });
                }else {
                    // A failed code and an RpcException both stop the spinner through loadFail and
                    // show the no-network layout, whose retry text calls onRefresh again.
                    mActivity.runOnUiThread(() -> {
                        pullView.loadFail();
                        llNoData.setVisibility(View.GONE);
                        llNoNet.setVisibility(View.VISIBLE);
                        showToast(base.msg);
                    });
                }
            } catch (RpcException e) {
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
    public void onLoadMore() {
        // Advanced before the request and stepped back if the request fails. The next onRefresh
        // resets it.
        page++;
        // Captured once, so the request and the rollback check below both see the page this call
        // asked for.
        final int reqPage = page;
        taskService.parallelExecute(() -> {
            try {

                InforGetserachinforM1PostReq inforGetserachinforM1PostReq = new InforGetserachinforM1PostReq();
                inforGetserachinforM1PostReq.content = searchText;
                inforGetserachinforM1PostReq.pageNo = ""+reqPage;
                inforGetserachinforM1PostReq.pageNum = "10";
                BaseModel base = searchClient.inforGetserachinforM1Post(inforGetserachinforM1PostReq);
                if ("0".equals(base.code)) {
                    NewsLiveBean newsLiveBean = gson.fromJson(base.data, NewsLiveBean.class);
                    mActivity.runOnUiThread(() -> {
                        // A null or empty page is handed on unchanged, and page is not stepped
                        // back for it.
                        pullView.loadMoreData(newsLiveBean.getInformationManageList());
                    });
                }else {
                    mActivity.runOnUiThread(() -> {
                        // Steps back only if nothing moved page in the meantime. For example, page
                        // goes from 1 to 2 and the request fails while page is still 2, so page
                        // returns to 1. If a refresh had reset it to 1 first, 1 differs from 2 and
                        // page stays.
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
        // Only the retry text is handled; clicks on any other id do nothing.
        switch (view.getId()) {
            case R.id.tv_refresh:
                onRefresh();
                break;
        }
    }
}
