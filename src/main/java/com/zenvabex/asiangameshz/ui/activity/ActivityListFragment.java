/*
 * Shows one status-filtered page of activities, with pull-to-refresh and load-more paging through
 * a PullView built over the list, the adapter and a layout manager. The status type comes from the
 * fragment arguments. It is sent as a string, together with the page number, to
 * getSearchActListIf. onRefresh restarts at page 1 and hands the result to refreshData, while
 * onLoadMore requests the next page and hands it to loadMoreData. The in-progress list (type 2)
 * loads as soon as its views are built, and the others wait for startLink. hasData tells the
 * parent pager whether a refresh has succeeded.
 */
package com.zenvabex.asiangameshz.ui.activity;

import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.support.v7.widget.LinearLayoutManager;
import android.widget.LinearLayout;

import butterknife.BindView;

import com.zenvabex.asiangameshz.R;
import com.zenvabex.asiangameshz.adapter.ActivityAdapter;
import com.zenvabex.asiangameshz.base.BaseFragment;
import com.zenvabex.asiangameshz.data.bean.ActivityBean;
import com.zenvabex.asiangameshz.data.net.NetObserver;
import com.zenvabex.asiangameshz.data.net.ProtocolBill;
import com.zenvabex.asiangameshz.ui.mine.WebViewActivity;
import com.brivabex.pbengineertool.views.recyclerview.PullView;

import java.io.Serializable;
import java.util.ArrayList;

public class ActivityListFragment extends BaseFragment implements PullView.OnTouchUpListener {
    @BindView(R.id.ll_activity)
    LinearLayout ll_activity;
    private int type = 0;   //1,未开始，2，进行中，3，已结束

    private ActivityAdapter mAdapter_activity;
    private ArrayList<ActivityBean.ActActivityListBean> mList_activity=new ArrayList<>();
    /**
     * Holds the number of the last requested page. Refresh resets it to 1, and it is advanced
     * before each load-more request.
     */
    private int page = 1;
    private PullView pullView;
    private boolean hasData=false;

    public ActivityListFragment() {
        super(R.layout.frag_activity_list);
    }

    public static ActivityListFragment newInstance(Object param) {
        ActivityListFragment fragment = new ActivityListFragment();
        Bundle args = new Bundle();
        args.putSerializable("data", (Serializable) param);
        fragment.setArguments(args);
        return fragment;
    }

    @Override
    public void initViews() {
        // newInstance boxes the int into an Integer, which is Serializable, so it comes back
        // through this cast. An argument of any other type throws ClassCastException here.
        type = (Integer) getArguments().getSerializable("data");

        mAdapter_activity = new ActivityAdapter(mList_activity,false);
        mAdapter_activity.setOnItemClickListener((adapter, view, position) -> {
            // Internal links open in WebViewActivity with the activity id appended as a query; for
            // example, a linkUrl X and an id of 7 give X?actId=7. External links go to a system
            // VIEW intent, and a failure there, such as no app to handle it, is only printed. Any
            // other act type does nothing.
            if ("内部链接".equals(mList_activity.get(position).getActType())){
                if (mList_activity.get(position)!=null){
                    startActivity(WebViewActivity.class,mList_activity.get(position).getLinkUrl() + "?actId=" + mList_activity.get(position).getId());
                }
            }else if ("外部链接".equals(mList_activity.get(position).getActType())){
                try {
                    Intent intentWeb = new Intent();
                    intentWeb.setAction("android.intent.action.VIEW");
                    Uri content_url = Uri.parse(mList_activity.get(position).getLinkUrl());
                    intentWeb.setData(content_url);
                    startActivity(intentWeb);
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }
        });

        // This fragment is passed as PullView's OnTouchUpListener, and the overridden onRefresh
        // and onLoadMore below implement its callbacks.
        pullView=new PullView(mActivity, ll_activity, mList_activity, mAdapter_activity, new LinearLayoutManager(mActivity),this);

        if (type == 2) {
            onRefresh();
        }
    }

    public boolean isHasData() {
        return hasData;
    }

    //提供给外界，可以测试开始刷新
    public void startLink(){
        try {
            // Shows the refresh spinner before requesting. If this is called before initViews has
            // created pullView, the exception is printed and nothing loads.
            pullView.getSwipe_layout().setRefreshing(true);
            onRefresh();
        }catch (Exception e){
            e.printStackTrace();
        }
    }

    @Override
    public void onRefresh() {
        page = 1;
        // Cleared before the request, so a refresh that is in flight or that fails leaves the list
        // marked as empty. It is set only in onNext, even when the returned list is empty.
        hasData=false;
        ProtocolBill.getInstance().getSearchActListIf("" + type, "", "" + page)
                .subscribe(new NetObserver<ActivityBean>() {
                    @Override
                    public void onNext(ActivityBean activityBean) {
                        hasData=true;
                        pullView.refreshData(activityBean.getAct_activityList());
                    }

                    @Override
                    public void onError(Throwable e) {
                        super.onError(e);
                        pullView.loadFail();
                    }
                });
    }

    @Override
    public void onLoadMore() {
        page++;
        ProtocolBill.getInstance().getSearchActListIf("" + type, "", "" + page)
                .subscribe(new NetObserver<ActivityBean>() {
                    @Override
                    public void onNext(ActivityBean activityBean) {
                        pullView.loadMoreData(activityBean.getAct_activityList());
                    }

                    @Override
                    public void onError(Throwable e) {
                        super.onError(e);
                        // Undoes the increment so the next load-more asks for the same page; for
                        // example, a failed request for page 3 puts page back to 2, and the retry
                        // requests 3.
                        page--;
                        pullView.loadFail();
                    }
                });
    }
}
