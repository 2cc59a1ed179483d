/*
 * Lays out a RecyclerView in a fixed order: one header slot, the data rows, one footer slot, then
 * a load-more row. When the list is empty and an empty view is set, only the empty slot is shown,
 * optionally with the header and footer around it. getItemViewType maps positions to view types,
 * and onBindViewHolder maps them back to data by subtracting the header slot. The load-more row is
 * a small state machine: binding it in the default state switches to loading and asks the listener
 * for a page, after which loadMoreComplete, loadMoreEnd or loadMoreFail set the next state.
 */
package com.zenvabex.asiangameshz.api.widget.recyclerview.widget;

import android.content.Context;
import android.support.v7.widget.RecyclerView;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.LinearLayout;
import android.widget.TextView;

import java.util.ArrayList;
import java.util.Collection;
import java.util.List;

/**
 * RecyclerView的通用适配器：数据列表之外可加头部、底部、空布局，以及上拉加载更多的底部状态条。
 * 子类给出条目布局并实现convert绑定数据。
 */
public abstract class BaseQuickAdapter<T, K extends BaseViewHolder> extends RecyclerView.Adapter<K> {
    /**
     * View types for the non-data rows. Every data row gets type 0, so these codes must stay
     * distinct from 0.
     */
    public static final int HEADER_VIEW = 0x00000111;
    public static final int LOADING_VIEW = 0x00000222;
    public static final int FOOTER_VIEW = 0x00000333;
    public static final int EMPTY_VIEW = 0x00000555;

    /**
     * DEFAULT means the next bind of the row requests a page, LOADING means a request is out, FAIL
     * shows the retry text, and END shows the end text unless it is hidden.
     */
    private static final int STATUS_DEFAULT = 1;
    private static final int STATUS_LOADING = 2;
    private static final int STATUS_FAIL = 3;
    private static final int STATUS_END = 4;

    protected Context mContext;
    protected LayoutInflater mLayoutInflater;
    /**
     * The caller's list is kept as given, so getData and addData work on that same list; a null
     * argument becomes a new empty ArrayList.
     */
    protected List<T> mData;
    private final int mLayoutResId;

    private LinearLayout mHeaderLayout;
    private LinearLayout mFooterLayout;
    private FrameLayout mEmptyLayout;
    private boolean mHeadAndEmptyEnable;
    private boolean mFootAndEmptyEnable;

    private RequestLoadMoreListener mRequestLoadMoreListener;
    private RecyclerView mRecyclerView;
    /**
     * Stays false until setOnLoadMoreListener, so no load-more row appears before then.
     */
    private boolean mLoadMoreEnable = false;
    private int mLoadMoreStatus = STATUS_DEFAULT;
    private boolean mLoadMoreEndGone = false;
    private OnItemClickListener mOnItemClickListener;

    public BaseQuickAdapter(int layoutResId, List<T> data) {
        this.mData = data == null ? new ArrayList<T>() : data;
        this.mLayoutResId = layoutResId;
    }

    /**
     * 绑定一个条目
     *
     * @param helper   条目的ViewHolder
     * @param item     数据
     * @param position 在数据列表中的位置
     */
    protected abstract void convert(K helper, T item, int position);

    public List<T> getData() {
        return mData;
    }

    public void addData(Collection<? extends T> newData) {
        mData.addAll(newData);
        // Refreshes the whole list rather than just the inserted range.
        notifyDataSetChanged();
    }

    public void setOnItemClickListener(OnItemClickListener listener) {
        mOnItemClickListener = listener;
    }

    public void addHeaderView(View header) {
        // The first header creates the shared vertical container from its own context; later
        // headers stack inside it but still take a single adapter position.
        if (mHeaderLayout == null) {
            mHeaderLayout = new LinearLayout(header.getContext());
            mHeaderLayout.setOrientation(LinearLayout.VERTICAL);
            mHeaderLayout.setLayoutParams(new RecyclerView.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT));
        }
        mHeaderLayout.addView(header);
        notifyDataSetChanged();
    }

    public void addFooterView(View footer) {
        if (mFooterLayout == null) {
            mFooterLayout = new LinearLayout(footer.getContext());
            mFooterLayout.setOrientation(LinearLayout.VERTICAL);
            mFooterLayout.setLayoutParams(new RecyclerView.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT));
        }
        mFooterLayout.addView(footer);
        notifyDataSetChanged();
    }

    /**
     * 数据为空时显示的布局；null表示不显示
     */
    public void setEmptyView(View emptyView) {
        if (emptyView == null) {
            mEmptyLayout = null;
        } else {
            mEmptyLayout = new FrameLayout(emptyView.getContext());
            mEmptyLayout.setLayoutParams(new RecyclerView.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT));
            // Takes the view out of any earlier parent, because Android refuses to add a view that
            // already has a parent.
            if (emptyView.getParent() instanceof ViewGroup) {
                ((ViewGroup) emptyView.getParent()).removeView(emptyView);
            }
            mEmptyLayout.addView(emptyView);
        }
        notifyDataSetChanged();
    }

    /**
     * 显示空布局时是否仍显示头部和底部
     */
    public void setHeaderFooterEmpty(boolean isHeadAndEmpty, boolean isFootAndEmpty) {
        mHeadAndEmptyEnable = isHeadAndEmpty;
        mFootAndEmptyEnable = isFootAndEmpty;
    }

    public void setOnLoadMoreListener(RequestLoadMoreListener requestLoadMoreListener, RecyclerView recyclerView) {
        mRequestLoadMoreListener = requestLoadMoreListener;
        mRecyclerView = recyclerView;
        mLoadMoreEnable = true;
    }

    public void setEnableLoadMore(boolean enable) {
        // Remembers whether the row was visible so that a refresh happens only when visibility
        // changes; for example, disabling while the state is END with the row hidden changes
        // nothing and skips the refresh.
        boolean shown = getLoadMoreViewCount() == 1;
        mLoadMoreEnable = enable;
        if (enable) {
            // Re-enabling restarts from DEFAULT, so the next bind of the row requests a page
            // again.
            mLoadMoreStatus = STATUS_DEFAULT;
            mLoadMoreEndGone = false;
        }
        if (shown != (getLoadMoreViewCount() == 1)) {
            notifyDataSetChanged();
        }
    }

    /**
     * 本页加载完成，还有下一页
     */
    public void loadMoreComplete() {
        mLoadMoreStatus = STATUS_DEFAULT;
        notifyDataSetChanged();
    }

    /**
     * 没有下一页了
     *
     * @param gone true时不显示“没有更多”
     */
    public void loadMoreEnd(boolean gone) {
        mLoadMoreStatus = STATUS_END;
        mLoadMoreEndGone = gone;
        notifyDataSetChanged();
    }

    public void loadMoreFail() {
        mLoadMoreStatus = STATUS_FAIL;
        notifyDataSetChanged();
    }

    private int getHeaderLayoutCount() {
        // Any number of headers counts as one slot, and an empty container counts as none.
        return mHeaderLayout == null || mHeaderLayout.getChildCount() == 0 ? 0 : 1;
    }

    private int getFooterLayoutCount() {
        return mFooterLayout == null || mFooterLayout.getChildCount() == 0 ? 0 : 1;
    }

    private boolean showsEmpty() {
        return mEmptyLayout != null && mData.isEmpty();
    }

    private int getLoadMoreViewCount() {
        // With no listener, load more disabled or an empty list there is no row, so an empty list
        // never triggers a page request.
        if (mRequestLoadMoreListener == null || !mLoadMoreEnable || mData.isEmpty()) {
            return 0;
        }
        return mLoadMoreStatus == STATUS_END && mLoadMoreEndGone ? 0 : 1;
    }

    @Override
    public int getItemCount() {
        if (showsEmpty()) {
            // For example, with header and footer both present and allowed, the empty mode shows 3
            // rows.
            return (mHeadAndEmptyEnable ? getHeaderLayoutCount() : 0) + 1 + (mFootAndEmptyEnable ? getFooterLayoutCount() : 0);
        }
        // For example, 1 header slot, 10 items, no footer and a visible load-more row gives 12.
        return getHeaderLayoutCount() + mData.size() + getFooterLayoutCount() + getLoadMoreViewCount();
    }

    @Override
    public int getItemViewType(int position) {
        if (showsEmpty()) {
            boolean header = mHeadAndEmptyEnable && getHeaderLayoutCount() == 1;
            if (header && position == 0) {
                return HEADER_VIEW;
            }
            // In empty mode the empty view sits at position 0, or at 1 after a header; anything
            // after it is the footer.
            return position == (header ? 1 : 0) ? EMPTY_VIEW : FOOTER_VIEW;
        }
        int headers = getHeaderLayoutCount();
        if (position < headers) {
            return HEADER_VIEW;
        }
        // With one header slot and 10 items, positions 1 to 10 are data, and position 11 is the
        // footer if one exists, otherwise the load-more row.
        int index = position - headers;
        if (index < mData.size()) {
            return 0;
        }
        index -= mData.size();
        return index < getFooterLayoutCount() ? FOOTER_VIEW : LOADING_VIEW;
    }

    @Override
    @SuppressWarnings("unchecked")
    public K onCreateViewHolder(ViewGroup parent, int viewType) {
        mContext = parent.getContext();
        mLayoutInflater = LayoutInflater.from(mContext);
        View view;
        switch (viewType) {
            case HEADER_VIEW:
                // The header, footer and empty containers are single views that are reused, so
                // they are detached from any earlier holder's parent before a new holder takes
                // them.
                view = detach(mHeaderLayout);
                break;
            case FOOTER_VIEW:
                view = detach(mFooterLayout);
                break;
            case EMPTY_VIEW:
                view = detach(mEmptyLayout);
                break;
            case LOADING_VIEW:
                view = createLoadMoreView(parent);
                break;
            default:
                view = mLayoutInflater.inflate(mLayoutResId, parent, false);
                break;
        }
        // Always builds a plain BaseViewHolder, so K must be BaseViewHolder itself for the cast to
        // hold where the holder is used.
        final K holder = (K) new BaseViewHolder(view);
        if (viewType == 0) {
            view.setOnClickListener(v -> {
                // Converts the layout position to a data index; the bounds check drops clicks
                // whose position no longer maps to a data row.
                int position = holder.getLayoutPosition() - getHeaderLayoutCount();
                if (mOnItemClickListener != null && position >= 0 && position < mData.size()) {
                    mOnItemClickListener.onItemClick(BaseQuickAdapter.this, v, position);
                }
            });
        }
        return holder;
    }

    private static View detach(View view) {
        if (view.getParent() instanceof ViewGroup) {
            ((ViewGroup) view.getParent()).removeView(view);
        }
        return view;
    }

    private View createLoadMoreView(ViewGroup parent) {
        TextView text = new TextView(parent.getContext());
        text.setGravity(Gravity.CENTER);
        // 12dp in pixels, for example 36 at density 3.
        int pad = (int) (12 * parent.getResources().getDisplayMetrics().density);
        text.setPadding(pad, pad, pad, pad);
        text.setLayoutParams(new RecyclerView.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT));
        text.setOnClickListener(v -> {
            // The tap acts only after a failure. It returns the row to DEFAULT and rebinds the
            // last position, which is the load-more row, so the bind requests the page again.
            if (mLoadMoreStatus == STATUS_FAIL) {
                mLoadMoreStatus = STATUS_DEFAULT;
                notifyItemChanged(getItemCount() - 1);
            }
        });
        return text;
    }

    @Override
    public void onBindViewHolder(K holder, int position) {
        int viewType = holder.getItemViewType();
        if (viewType == 0) {
            int index = position - getHeaderLayoutCount();
            // Passes the data index, not the adapter position, to convert.
            convert(holder, mData.get(index), index);
        } else if (viewType == LOADING_VIEW) {
            TextView text = (TextView) holder.itemView;
            if (mLoadMoreStatus == STATUS_DEFAULT && mRequestLoadMoreListener != null) {
                // The state changes before the request so that rebinding while waiting does not
                // ask again.
                mLoadMoreStatus = STATUS_LOADING;
                // 滑到底部时请求下一页
                if (mRecyclerView != null) {
                    // Posting defers the listener until after the current layout pass, because
                    // RecyclerView rejects data-change notifications made during layout.
                    mRecyclerView.post(() -> mRequestLoadMoreListener.onLoadMoreRequested());
                } else {
                    mRequestLoadMoreListener.onLoadMoreRequested();
                }
            }
            // Both DEFAULT and LOADING show the loading text.
            text.setText(mLoadMoreStatus == STATUS_FAIL ? "加载失败，点击重试" : mLoadMoreStatus == STATUS_END ? "没有更多了" : "正在加载...");
        }
    }

    public interface RequestLoadMoreListener {
        void onLoadMoreRequested();
    }

    public interface OnItemClickListener {
        void onItemClick(BaseQuickAdapter adapter, View view, int position);
    }
}
