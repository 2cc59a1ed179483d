/*
 * Binds a SwipeRefreshLayout and a RecyclerView to a BaseQuickAdapter, and registers itself as the
 * adapter's load-more listener. A pull-down turns load-more off and calls
 * OnTouchUpListener.onRefresh, and reaching the list end turns pull-down off and calls onLoadMore.
 * The caller answers with refreshData, loadMoreData or loadFail. These add the page, use pageSize
 * to decide whether more pages exist, and switch the disabled gesture back on as isRefresh and
 * isCanLoad allow.
 */
package com.zenvabex.asiangameshz.api.widget.recyclerview;

import android.app.Activity;
import android.support.v4.widget.SwipeRefreshLayout;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.View;

import com.zenvabex.asiangameshz.api.R;
import com.zenvabex.asiangameshz.api.widget.recyclerview.widget.BaseQuickAdapter;

import java.util.ArrayList;

public class PullView implements BaseQuickAdapter.RequestLoadMoreListener {
    private SwipeRefreshLayout swipe_layout;
    private RecyclerView rv_common;
    /**
     * Replaced in the constructor by the caller's list, which refreshData clears on every refresh.
     * It must therefore not be null when refreshData runs.
     */
    private ArrayList mList = new ArrayList();
    private BaseQuickAdapter adapter;
    private Activity mActivity;
    /**
     * Page length used to detect the last page: any page shorter than this ends paging.
     */
    private int pageSize = 10;
    private RecyclerView.LayoutManager layoutManager;
    private OnTouchUpListener onTouchUpListener;
    private int titleHight = 0;
    /**
     * Sum of the measured header and footer heights in pixels, worked out in setAdapter.
     */
    private int height;
    private boolean isRefresh = true;//是否支持下拉刷新
    private boolean isCanLoad = true;//是否支持上拉加载更多
    private boolean isShowEnd = true;//设置没有更多是否可点击
    private boolean isShowEmpty = true;//设置没有数据是否可点击

    /**
     * 判断没有更多是否可点击
     *
     * @param showEnd
     */
    public void setShowEnd(boolean showEnd) {
        this.isShowEnd = showEnd;
    }

    /**
     * 判断没有数据是否可点击
     *
     * @param showEmpty
     */
    public void setShowEmpty(boolean showEmpty) {
        this.isShowEmpty = showEmpty;
    }

    /**
     * @param activity
     * @param view             当前view可为为空
     * @param sl_id
     * @param rv_id
     * @param list
     * @param layoutManager    当前recyclerview管理者可不传
     * @param adapter          适配器
     * @param headView         头部布局可不传
     * @param footView         底部布局可不传
     * @param onTouchUpListener 触摸事件（PullView.OnTouchUpListener对象）
     */
    public PullView(Activity activity, View view, int sl_id, int rv_id, ArrayList list, RecyclerView.LayoutManager layoutManager,
                    BaseQuickAdapter adapter, View headView, View footView, View mEmptyView, OnTouchUpListener onTouchUpListener, int h) {
        // -1 selects the default ids swipe_layout and rv_common.
        if (sl_id == -1) {
            sl_id = R.id.swipe_layout;
        }
        if (rv_id == -1) {
            rv_id = R.id.rv_common;
        }
        // A null view means the widgets are in the activity's content. Passing an inflated view
        // searches inside that view instead.
        if (view == null) {
            swipe_layout = activity.findViewById(sl_id);
            rv_common = activity.findViewById(rv_id);
        } else {
            swipe_layout = view.findViewById(sl_id);
            rv_common = view.findViewById(rv_id);
        }
        mActivity = activity;
        // Without a layout manager the list gets a LinearLayoutManager, which lays rows out
        // vertically.
        if (layoutManager != null) {
            this.layoutManager = layoutManager;
        } else {
            this.layoutManager = new LinearLayoutManager(mActivity);
        }
        mList = list;
        this.onTouchUpListener = onTouchUpListener;
        this.adapter = adapter;
        if (h != 0) {
            titleHight = h;
        }
        // The views must be found before these two calls, because both dereference swipe_layout or
        // rv_common.
        setAdapter(headView, footView, mEmptyView);
        initEvent();
    }


    // 传TouchUpListener

    /**
     * @param activity
     * @param list
     * @param adapter
     * @param onTouchUpListener
     */
    public PullView(Activity activity, ArrayList list, BaseQuickAdapter adapter, OnTouchUpListener onTouchUpListener) {
        // Uses the default ids, finds the views in the activity, lays the list out vertically and
        // adds no header, footer or empty view.
        this(activity, null, -1, -1, list, null, adapter, null,null,null, onTouchUpListener, 0);
    }

    /**
     * @param activity
     * @param list
     * @param adapter
     * @param onTouchUpListener
     */
    public PullView(Activity activity, ArrayList list, BaseQuickAdapter adapter, RecyclerView.LayoutManager layoutManager, OnTouchUpListener onTouchUpListener) {
        this(activity, null, -1, -1, list, layoutManager, adapter, null,null, null, onTouchUpListener, 0);
    }

    /**
     * @param activity
     * @param list
     * @param adapter
     * @param headView
     * @param footView
     * @param onTouchUpListener
     */
    public PullView(Activity activity, ArrayList list, BaseQuickAdapter adapter, View headView, View footView, OnTouchUpListener onTouchUpListener) {
        this(activity, null, -1, -1, list, null, adapter, headView,footView, null, onTouchUpListener, 0);
    }

    /**
     * @param activity
     * @param view
     * @param list
     * @param adapter
     * @param onTouchUpListener
     */
    public PullView(Activity activity, View view, ArrayList list, BaseQuickAdapter adapter, OnTouchUpListener onTouchUpListener) {
        this(activity, view, -1, -1, list, null, adapter, null,null, null, onTouchUpListener, 0);
    }

    /**
     * @param activity
     * @param view
     * @param list
     * @param adapter
     * @param onTouchUpListener
     * @param hight
     */
    public PullView(Activity activity, View view, ArrayList list, BaseQuickAdapter adapter, OnTouchUpListener onTouchUpListener, int hight) {
        this(activity, view, -1, -1, list, null, adapter, null,null, null, onTouchUpListener, hight);
    }

    /**
     * @param activity
     * @param view
     * @param list
     * @param adapter
     * @param headView
     * @param onTouchUpListener
     */
    public PullView(Activity activity, View view, ArrayList list, BaseQuickAdapter adapter, View headView, OnTouchUpListener onTouchUpListener) {
        this(activity, view, -1, -1, list, null, adapter, headView,null, null, onTouchUpListener, 0);
    }

    /**
     * @param activity
     * @param view
     * @param list
     * @param adapter
     * @param headView
     * @param footView
     * @param onTouchUpListener
     */
    public PullView(Activity activity, View view, ArrayList list, BaseQuickAdapter adapter, View headView, View footView, OnTouchUpListener onTouchUpListener) {
        this(activity, view, -1, -1, list, null, adapter, headView, footView,null, onTouchUpListener, 0);
    }

    /**
     * // 传LayoutManager
     *
     * @param activity
     * @param view
     * @param list
     * @param adapter
     * @param layoutManager
     * @param onTouchUpListener
     */
    public PullView(Activity activity, View view, ArrayList list, BaseQuickAdapter adapter, RecyclerView.LayoutManager layoutManager, OnTouchUpListener onTouchUpListener) {
        this(activity, view, -1, -1, list, layoutManager, adapter, null, null,null, onTouchUpListener, 0);
    }

    /**
     * // 传空布局
     *
     * @param activity
     * @param view
     * @param list
     * @param adapter
     * @param onTouchUpListener
     */
    public PullView(Activity activity, View view, ArrayList list, BaseQuickAdapter adapter, OnTouchUpListener onTouchUpListener, View mEmptyView) {
        // Builds the same state as the main constructor, using the default ids and a
        // LinearLayoutManager. It goes through setAdapter(View), which always sets the empty view,
        // even to null, and adds no header or footer.
        int sl_id = -1;
        int rv_id = -1;
        if (sl_id == -1) {
            sl_id = R.id.swipe_layout;
        }
        if (rv_id == -1) {
            rv_id = R.id.rv_common;
        }
        if (view == null) {
            swipe_layout = activity.findViewById(sl_id);
            rv_common = activity.findViewById(rv_id);
        } else {
            swipe_layout = view.findViewById(sl_id);
            rv_common = view.findViewById(rv_id);
        }
        mActivity = activity;
        layoutManager = new LinearLayoutManager(mActivity);
        mList = list;
        this.onTouchUpListener = onTouchUpListener;
        this.adapter = adapter;
        setAdapter(mEmptyView);
        initEvent();
    }

    public void setAdapter(View emptyView) {
        // In both setAdapter forms, the layout manager is set before the adapter and the load-more
        // listener is set after it.
        rv_common.setLayoutManager(layoutManager);
        adapter.setEmptyView(emptyView);
        adapter.setHeaderFooterEmpty(true, true);
        rv_common.setAdapter(adapter);
        adapter.setOnLoadMoreListener(this, rv_common);
    }

    // 设置头部
    public void setAdapter(View headView, View footerView, View mEmptyView) {
        rv_common.setLayoutManager(layoutManager);
        // Reset first and then summed, so a 120 px header and an 80 px footer give 200.
        height = 0;
        if (headView != null) {
            height = height + getViewHight(headView);
            adapter.addHeaderView(headView);
        }
        if (footerView != null) {
            height = height + getViewHight(footerView);
            adapter.addFooterView(footerView);
        }
        // Unlike setAdapter(View), a null empty view here leaves the adapter's current one in
        // place.
        if (mEmptyView != null) {
            adapter.setEmptyView(mEmptyView);
        }
        adapter.setHeaderFooterEmpty(true, true);
        rv_common.setAdapter(adapter);
        adapter.setOnLoadMoreListener(this, rv_common);
    }

    private void initEvent() {
        // 设置监听事件（下拉时触发）
        swipe_layout.setOnRefreshListener(new SwipeRefreshLayout.OnRefreshListener() {
            @Override
            public void onRefresh() {
                // With no listener, a pull-down does nothing, and load-more is not switched off.
                if (onTouchUpListener != null) {
                    adapter.setEnableLoadMore(false); // 防止下拉刷新的时候还可以上拉加载
                    onTouchUpListener.onRefresh();
                }
            }
        });
    }

    public void refreshData(ArrayList list) {
        // Clears the list passed to the constructor before the new page is added through the
        // adapter. The old rows disappear only if the adapter holds that same list.
        mList.clear();
        if (isCanLoad) {
            adapter.setEnableLoadMore(true);// 加载成功后，允许上拉加载
        }
        if (list != null && list.size() != 0) {
            adapter.addData(list);
            // With pageSize 10, a page of 7 ends paging, while a page of 10 completes and lets the
            // next scroll to the bottom request more.
            if (list.size() < pageSize) {
                adapter.loadMoreEnd(isShowEnd?false:true); // 加载完毕，没有下一页了
            } else {
                adapter.loadMoreComplete(); // 数据加载完成
            }
            adapter.notifyDataSetChanged();// 通知view刷新数据
        } else {
            // An empty or null page only redraws the list and does not mark paging as ended.
            adapter.notifyDataSetChanged();// 通知view刷新数据
        }
        // Runs on every path, so the spinner always stops once a reply arrives.
        swipe_layout.setRefreshing(false); // 数据加载完毕后，取消下拉刷新刷新的状态
    }

    public void loadMoreData(ArrayList list) {
        // A null or empty page always ends paging. If the previous page held exactly pageSize
        // items, this empty reply is what closes paging.
        if (list != null && list.size() != 0) {
            adapter.addData(list);
            if (list.size() < pageSize) {
                adapter.loadMoreEnd(isShowEnd?false:true); // 加载完毕，没有下一页了
            } else {
                adapter.loadMoreComplete(); // 数据加载完成
            }
        } else {
            adapter.loadMoreEnd(isShowEnd?false:true); // 加载完毕，没有下一页了
        }
        if (isRefresh) {
            // Re-enables the pull-down that onLoadMoreRequested switched off, unless setRefresh
            // was called with false.
            swipe_layout.setEnabled(true);// 加载成功后，允许下拉刷新
        }
    }

    public void loadFail() {
        // isRefreshing shows which request failed: a spinning pull-down means the refresh failed.
        // A failed refresh leaves load-more off, as onRefresh set it, until refreshData runs. A
        // failed load-more shows the adapter's failure state and re-enables pull-down if isRefresh
        // allows.
        if (swipe_layout.isRefreshing()) {
            // 取消下拉刷新
            swipe_layout.setRefreshing(false);
        } else {
            adapter.loadMoreFail();
            if (isRefresh) {
                swipe_layout.setEnabled(true);
            }
        }
    }

    // 监听上拉事件
    @Override
    public void onLoadMoreRequested() {
        // Switched back on in loadMoreData and loadFail.
        swipe_layout.setEnabled(false);// 上拉加载时禁止下拉刷新
        // Without a listener, pull-down stays disabled until loadMoreData or loadFail is called.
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

    /**
     * Compared against each reply's size, so 20 here means a reply of 19 items ends paging.
     */
    public void setPageSize(int pageSize) {
        this.pageSize = pageSize;
    }

    // 设置是否支持下拉刷新
    public void setRefresh(boolean refresh) {
        // Stored so that a later load-more reply does not undo a false value set here.
        isRefresh = refresh;
        // Applies the value to pull-down at once.
        swipe_layout.setEnabled(refresh);// 设置是否允许下拉刷新

    }

    // 设置是否支持上拉加载更多
    public void setCanLoad(boolean canLoad) {
        // Load-more is switched off at once whatever the value. refreshData reads isCanLoad and
        // turns load-more back on only when it is true.
        isCanLoad = canLoad;
        adapter.setEnableLoadMore(false);
    }

    /**
     * Implemented by the caller, which must answer each onRefresh with refreshData or loadFail and
     * each onLoadMore with loadMoreData or loadFail. Only those methods restore the gesture that
     * the request switched off.
     */
    public interface OnTouchUpListener {
        void onRefresh();

        void onLoadMore();
    }

    /**
     * 计算布局高度
     *
     * @param view
     */
    private int getViewHight(View view) {

        // UNSPECIFIED in both directions lets the view report its preferred size with no parent
        // limit, so this works before the view is attached. The result is in pixels.
        int w = View.MeasureSpec.makeMeasureSpec(0,
                View.MeasureSpec.UNSPECIFIED);
        int h = View.MeasureSpec.makeMeasureSpec(0,
                View.MeasureSpec.UNSPECIFIED);
        view.measure(w, h);

        return view.getMeasuredHeight();
    }
}
