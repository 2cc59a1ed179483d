/*
 * Wraps one row view and remembers each child it has looked up by id, so repeated getView calls on
 * a rebound row skip findViewById.
 */
package com.zenvabex.asiangameshz.api.widget.recyclerview.widget;

import android.support.v7.widget.RecyclerView;
import android.util.SparseArray;
import android.view.View;

/**
 * 列表项的ViewHolder：按id缓存查找过的子View
 */
public class BaseViewHolder extends RecyclerView.ViewHolder {
    private final SparseArray<View> views = new SparseArray<>();

    public BaseViewHolder(View view) {
        super(view);
    }

    @SuppressWarnings("unchecked")
    public <T extends View> T getView(int viewId) {
        View view = views.get(viewId);
        if (view == null) {
            // An id that is not found stores null, which reads back as a miss, so it is searched
            // again on every call.
            view = itemView.findViewById(viewId);
            views.put(viewId, view);
        }
        return (T) view;
    }
}
