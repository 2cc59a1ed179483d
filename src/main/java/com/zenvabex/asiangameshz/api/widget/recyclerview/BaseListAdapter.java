/*
 * Abstract list adapter over a caller-supplied ArrayList, with a path for changing one item in
 * place. updateItemData swaps the item in the list and posts its index to a Handler. The Handler's
 * message runs updateItem, which passes the index and the first visible row to upDateList only if
 * that row is not scrolled above view. Subclasses locate the item in getUpdateItem and redraw it
 * in upDateList.
 */
package com.zenvabex.asiangameshz.api.widget.recyclerview;

import android.annotation.SuppressLint;
import android.content.Context;
import android.os.Handler;
import android.os.Message;
import android.util.Log;
import android.view.LayoutInflater;
import android.widget.BaseAdapter;
import android.widget.GridView;
import android.widget.ListView;

import java.util.ArrayList;

/**
 * 类描述: 比较万能的Adapter
 */
public abstract class BaseListAdapter<T> extends BaseAdapter {
    protected Context mContext;
    protected LayoutInflater mInflater;
    protected ArrayList<T> mList;                   //数据集合
    protected OnCustomListener listener;
    //告诉系统更新某个数据用的
    protected ListView mListView;
    protected GridView mGridView;
    /**
     * With no Looper argument, this Handler binds to the thread that constructs the adapter, so
     * the adapter must be built on a thread that has a Looper, normally the main one.
     */
    @SuppressLint("HandlerLeak")
    private Handler handler = new Handler() {
        @Override
        public void handleMessage(Message msg) {
            updateItem(msg.arg1);
        }
    };

    public BaseListAdapter(Context mContext, ArrayList<T> mList) {
        super();
        this.mContext = mContext;
        this.mInflater = (LayoutInflater) mContext
                .getSystemService(Context.LAYOUT_INFLATER_SERVICE);
        this.mList = mList;
    }

    public int getCount() {
        // A null list reads as empty, and getItem then returns null. A position past the end still
        // throws from ArrayList.get.
        return mList == null ? 0 : mList.size();
    }

    public Object getItem(int position) {
        return mList == null ? null : mList.get(position);
    }

    public long getItemId(int position) {
        return position;
    }

    /**
     * 获取适配器数据列表
     */
    public ArrayList<T> getData() {
        return mList;
    }

    public void setOnCustomListener(OnCustomListener listener) {
        this.listener = listener;
    }

    /**
     * 更新某个数据
     *
     * @param item
     */
    public void updateItemData(T item) {
        Message msg = Message.obtain();
        int index;
        // The default getUpdateItem returns -1, so nothing happens unless a subclass overrides it
        // to return the item's position.
        index = getUpdateItem(item);
        if (index != -1) {
            msg.arg1 = index;
            mList.set(index, item);
            handler.sendMessage(msg);
        }
    }

    protected int getUpdateItem(T item) {
        return -1;
    }

    private void updateItem(int index) {
        int itemIndex = -1;
        // mGridView is checked only when mListView is null, and with neither set the update is
        // dropped. For example, index 12 with first visible row 10 calls upDateList(12, 10), while
        // index 5 is skipped.
        if (mListView != null || mGridView != null) {
            if (mListView != null) {
                itemIndex = mListView.getFirstVisiblePosition();
            } else if (mGridView != null) {
                itemIndex = mGridView.getFirstVisiblePosition();

            }
            Log.i("first", itemIndex + "");
            if (itemIndex != -1) {
                if (index >= itemIndex) {
                    upDateList(index, itemIndex);
                }
            }
        }

    }

    protected void upDateList(int index, int itemIndex) {
    }

    public void setmListView(ListView mListView) {
        this.mListView = mListView;
    }
}
