/*
 * Wires a SwipeRefreshLayout and a RecyclerView found in a layout to a BaseQuickAdapter, so a
 * screen gets pull-to-refresh at the top and paged load-more at the bottom. Every constructor ends
 * in setAdapter and then initEvent. The swipe gesture and the adapter's load-more request are both
 * forwarded to the OnTouchUpListener, and the caller answers with refreshData, loadMoreData or
 * loadFail once its data arrives. The two gestures are kept apart: a refresh switches load-more
 * off, and a load-more request switches the swipe off until a load-more answer turns it back on.
 * pageSize decides when a page counts as the last one.
 */
package com.brivabex.pbengineertool.views.recyclerview;

import android.app.Activity;
import android.support.v4.widget.SwipeRefreshLayout;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.View;

import com.brivabex.pbengineertool.R;
import com.brivabex.pbengineertool.views.recyclerview.widget.BaseQuickAdapter;

import java.util.ArrayList;

public class PullView implements BaseQuickAdapter.RequestLoadMoreListener {

    /**
     * 滑动视图
     */
    private SwipeRefreshLayout swipe_layout;
    /**
     * 滑动列表
     */
    private RecyclerView rv_common;
    /**
     * 适配器
     */
    private BaseQuickAdapter adapter;
    /**
     * 数据
     */
    private ArrayList mList = new ArrayList();
    /**
     * Activity
     */
    private Activity mActivity;
    /**
     * Layout管理器
     */
    private RecyclerView.LayoutManager layoutManager;
    /**
     * 事件监听
     */
    private OnTouchUpListener onTouchUpListener;
    /**
     * Page length expected from the caller; a shorter page ends load-more, while a full page
     * leaves it open.
     */
    private int pageSize = 10;
    /**
     * Sum of the measured heights of the header and footer views, reset to 0 on each
     * three-argument setAdapter call.
     */
    private int height;
    private int titleHight = 0;
    /**
     * Whether loadMoreData and loadFail give pull-to-refresh back after onLoadMoreRequested has
     * switched it off.
     */
    private boolean isRefresh = true;
    /**
     * While true, refreshData re-enables load-more at the start of each refresh.
     */
    private boolean isCanLoad = true;
    private boolean isShowEnd=true;
    private boolean isShowEmpty=true;

    /**
     * Callbacks for the two user gestures; the caller starts its request here and reports back
     * through refreshData, loadMoreData or loadFail.
     */
    public interface OnTouchUpListener {
        void onRefresh();

        void onLoadMore();
    }

    /**
     * The shorter constructors delegate to the full one below. They pass -1 for both ids so the
     * default layout ids are used, null for a missing container so the views are found in the
     * activity, and 0 for the height so titleHight stays 0.
     */
    public PullView(Activity activity, ArrayList data, BaseQuickAdapter adapter,
                    OnTouchUpListener onTouchUpListener) {
        this(activity, null, -1, -1, data, null, adapter, null, null, null,
                onTouchUpListener, 0);
    }

    public PullView(Activity activity, ArrayList data, BaseQuickAdapter adapter,
                    RecyclerView.LayoutManager layoutManager, OnTouchUpListener onTouchUpListener) {
        this(activity, null, -1, -1, data, layoutManager, adapter, null, null, null, onTouchUpListener
                , 0);
    }


    public PullView(Activity activity, ArrayList data, BaseQuickAdapter adapter, View headView,View footView,
                    OnTouchUpListener onTouchUpListener) {
        this(activity, null, -1, -1, data, null, adapter, headView,footView,null, onTouchUpListener
                , 0);
    }

    public PullView(Activity activity, View view, ArrayList data, BaseQuickAdapter adapter,
                    OnTouchUpListener onTouchUpListener) {
        this(activity, view, -1, -1, data, null, adapter, null, null,null, onTouchUpListener
                , 0);
    }

    public PullView(Activity activity, View view, ArrayList data, BaseQuickAdapter adapter, OnTouchUpListener
            onTouchUpListener, int hight) {
        this(activity, view, -1, -1, data, null, adapter, null, null,null, onTouchUpListener
                , hight);
    }
    public PullView(Activity activity, View view, ArrayList data, BaseQuickAdapter adapter, View headView,
                    OnTouchUpListener onTouchUpListener) {
        this(activity, view, -1, -1, data, null, adapter, headView, null,null, onTouchUpListener
                , 0);
    }

    public PullView(Activity activity, View view, ArrayList data, BaseQuickAdapter adapter,
                    RecyclerView.LayoutManager layoutManager, OnTouchUpListener onTouchUpListener) {
        this(activity, view, -1, -1, data, layoutManager, adapter, null, null,null, onTouchUpListener
                , 0);
    }


    /**
     * @param activity
     * @param view
     * @param data
     * @param adapter
     * @param onTouchUpListener
     * @param emptyView
     */
    public PullView(Activity activity, View view, ArrayList data, BaseQuickAdapter adapter,
                    OnTouchUpListener onTouchUpListener, View emptyView) {
        // Builds the same state as the full constructor, but always with a LinearLayoutManager, no
        // header or footer, and the one-argument setAdapter, which sets emptyView even when it is
        // null.
        int sl_id = -1;
        int rv_id = -1;
        if (sl_id == -1) {
            sl_id = R.id.swipe_layout;
        }
        if (rv_id == -1) {
            rv_id = R.id.rv_common;
        }
        if (view == null) {
            swipe_layout = (SwipeRefreshLayout) activity.findViewById(sl_id);
            rv_common = (RecyclerView) activity.findViewById(rv_id);
        } else {
            swipe_layout = (SwipeRefreshLayout) view.findViewById(sl_id);
            rv_common = (RecyclerView) view.findViewById(rv_id);
        }
        mActivity = activity;
        layoutManager = new LinearLayoutManager(mActivity);
        mList = data;
        this.onTouchUpListener = onTouchUpListener;
        this.adapter = adapter;
        setAdapter(emptyView);
        initEvent();
    }

    /**
     * The ids fall back to R.id.swipe_layout and R.id.rv_common when given as -1. Both views are
     * looked up in view when it is non-null, otherwise in the activity, so the layout must already
     * be set on whichever one is searched.
     */
    public PullView(Activity activity, View view, int sl_id, int rv_id, ArrayList data,
                    RecyclerView.LayoutManager layoutManager, BaseQuickAdapter adapter
            , View headView,View footView ,View emptyView,OnTouchUpListener onTouchUpListener, int hight) {
        if (sl_id == -1) {
            sl_id = R.id.swipe_layout;
        }
        if (rv_id == -1) {
            rv_id = R.id.rv_common;
        }
        if (view == null) {
            swipe_layout = (SwipeRefreshLayout) activity.findViewById(sl_id);
            rv_common = (RecyclerView) activity.findViewById(rv_id);
        } else {
            swipe_layout = (SwipeRefreshLayout) view.findViewById(sl_id);
            rv_common = (RecyclerView) view.findViewById(rv_id);
        }
        mActivity = activity;
        if (layoutManager != null) {
            this.layoutManager = layoutManager;
        } else {
            this.layoutManager = new LinearLayoutManager(mActivity);
        }
        mList = data;
        this.onTouchUpListener = onTouchUpListener;
        this.adapter = adapter;
        if(hight!=0){
            titleHight=hight;
        }
        setAdapter(headView,footView, emptyView);
        initEvent();
    }


    public void setAdapter(View emptyView) {
        rv_common.setLayoutManager(layoutManager);
        adapter.setEmptyView(emptyView);
        adapter.setHeaderFooterEmpty(true, true);
        rv_common.setAdapter(adapter);
        adapter.setOnLoadMoreListener(this, rv_common);
    }

    /**
     * Measures each non-null header and footer before adding it and adds their heights into
     * height; the empty view is replaced only when one is given.
     */
    public void setAdapter(View headView, View footerView, View emptyView) {
        rv_common.setLayoutManager(layoutManager);
        height=0;
        if (headView != null) {
            height+=getViewHight(headView);
            adapter.addHeaderView(headView);
        }
        if (footerView != null) {
            height+=getViewHight(footerView);
            adapter.addFooterView(footerView);
        }
        if (emptyView != null) {
            adapter.setEmptyView(emptyView);
        }
        adapter.setHeaderFooterEmpty(true, true);
        rv_common.setAdapter(adapter);
        adapter.setOnLoadMoreListener(this, rv_common);
    }


    private void initEvent() {
        swipe_layout.setOnRefreshListener(new SwipeRefreshLayout.OnRefreshListener() {
            @Override
            public void onRefresh() {
                // With no listener the swipe does nothing else here, so load-more stays enabled
                // and the spinner keeps turning until refreshData or loadFail stops it.
                if (onTouchUpListener != null) {
                    adapter.setEnableLoadMore(false);//这里的作用是防止下拉刷新的时候还可以上拉加载
                    onTouchUpListener.onRefresh();
                }
            }

        });

    }

    /**
     * Replaces the whole list after a refresh: it clears mList, adds the new page, sets the
     * load-more state from the page size and stops the spinner in every case. With pageSize 10, a
     * page of 7 items ends load-more and a page of 10 leaves it open; an empty or null page only
     * redraws.
     */
    public void refreshData(ArrayList data) {
        mList.clear();
        if (isCanLoad) {
            adapter.setEnableLoadMore(true);
        }
        if (data == null || data.size() == 0) {
            adapter.notifyDataSetChanged();
        } else {
            adapter.addData(data);
            if (data.size() < pageSize) {
                adapter.loadMoreEnd(isShowEnd ?false:true);
            } else {
                adapter.loadMoreComplete();
            }
            adapter.notifyDataSetChanged();
        }
        swipe_layout.setRefreshing(false);

    }


    /**
     * Appends one more page; an empty or null page ends load-more just like a short one. The swipe
     * disabled in onLoadMoreRequested comes back here only while isRefresh is true.
     */
    public void loadMoreData(ArrayList data) {
        if (data == null || data.size() == 0) {
            adapter.loadMoreEnd(isShowEnd ?false:true);
        } else {
            adapter.addData(data);
            if (data.size() < pageSize) {
                adapter.loadMoreEnd(isShowEnd ?false:true);
            } else {
                adapter.loadMoreComplete();
            }
        }
        if (isRefresh) {
            swipe_layout.setEnabled(true);
        }
    }

    /**
     * A running spinner means the refresh request failed, so only the spinner stops. Otherwise the
     * failure is taken to be a load-more, which the adapter marks as failed.
     */
    public void loadFail(){
        if(swipe_layout.isRefreshing()){
            swipe_layout.setRefreshing(false);
        }else{
            adapter.loadMoreFail();
            if (isRefresh) {
                swipe_layout.setEnabled(true);
            }
        }
    }


    @Override
    public void onLoadMoreRequested() {
        swipe_layout.setEnabled(false);
        if (onTouchUpListener != null) {
            onTouchUpListener.onLoadMore();
        }
    }

    public SwipeRefreshLayout getSwipe_layout() {
        return swipe_layout;
    }

    public RecyclerView getRv_common() {
        return rv_common;
    }

    public void setPageSize(int size) {
        pageSize = size;
    }

    /**
     * Turns pull-to-refresh on or off now, and decides whether loadMoreData turns it back on.
     */
    public void setRefresh(boolean refresh) {
        isRefresh = refresh;
        swipe_layout.setEnabled(refresh);
    }

    /**
     * Records the flag and switches load-more off now whatever the value; refreshData switches it
     * back on only when the flag is true.
     */
    public void setCanLoad(boolean canLoad) {
        isCanLoad = canLoad;
        adapter.setEnableLoadMore(false);
    }

    public void setShowEnd(boolean showEnd) {
        isShowEnd = showEnd;
    }

    public void setShowEmpty(boolean showEmpty) {
        isShowEmpty = showEmpty;
    }



    /**
     * 获取view的高度
     */
    private int getViewHight(View view) {
        // UNSPECIFIED specs let the view take its natural size, so the result is the height the
        // view asks for even before it has a parent or a layout pass.
        int w = View.MeasureSpec.makeMeasureSpec(0,
                View.MeasureSpec.UNSPECIFIED);
        int h = View.MeasureSpec.makeMeasureSpec(0,
                View.MeasureSpec.UNSPECIFIED);
        view.measure(w, h);
        return view.getMeasuredHeight();
    }
}
