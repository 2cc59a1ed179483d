/*
 * Turns every child of a LinearLayout into a tab that is selected by a click, marks the selected
 * child with setSelected, and reports each change to a single listener. The index -1 means nothing
 * is selected. The constructor selects index 0 before any listener can be attached, so the first
 * selection is never reported.
 */
package com.alibaba.ariver.commonability.map.app.ui.debug;

import android.view.View;
import android.widget.LinearLayout;

import com.alipay.mobile.framework.MpaasClassInfo;

/**
 * 地图调试信息 Tab
 */
@MpaasClassInfo(ExportJarName = "unknown", Level = "product", Product = ":com-alibaba-ariver-commonability")
public class H5MapDebugTab {

    protected LinearLayout mLayout;
    protected int mSelectedIndex = -1;
    protected H5MapDebugTab.OnSelectedChangeListener mListener;

    public H5MapDebugTab(LinearLayout layout) {
        this.mLayout = layout;
        init();
    }

    protected void init() {
        int childCount = mLayout.getChildCount();
        // With no children, no tab is selected and no click handlers are set, so getSelectedIndex
        // stays -1.
        if (childCount == 0) {
            return;
        }
        // 默认选中第一个 Tab
        setSelectIndex(0);
        // 切换点击事件
        for (int i = 0; i < childCount; i++) {
            mLayout.getChildAt(i).setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // The index is looked up at click time, so a tab's position comes from the
                    // layout rather than from the loop variable.
                    setSelectIndex(mLayout.indexOfChild(v));
                }
            });
        }
    }

    public int getSelectedIndex() {
        return mSelectedIndex;
    }

    /**
     * 切换Tab
     */
    public void setSelectIndex(int index) {
        // Indexes out of range are ignored. Choosing the tab that is already selected changes
        // nothing and fires no callback, so reselecting a tab does not reload its content.
        if (index < 0 || index >= mLayout.getChildCount()) {
            return;
        }

        if (mSelectedIndex != index) {
            // 清除老的选中状态
            if (mSelectedIndex != -1) {
                // Only the previously selected child is deselected, so exactly one child has the
                // selected state after a change.
                mLayout.getChildAt(mSelectedIndex).setSelected(false);
            }

            // 保存新的
            mSelectedIndex = index;
            mLayout.getChildAt(mSelectedIndex).setSelected(true);

            // 回调
            if (mListener != null) {
                mListener.onChanged(mSelectedIndex);
            }
        }
    }

    /**
     * Set Selected Change Listener
     */
    public void setOnSelectedChangeListener(H5MapDebugTab.OnSelectedChangeListener listener) {
        mListener = listener;
    }

    /**
     * Selected change listener
     */
    @MpaasClassInfo(ExportJarName = "unknown", Level = "product", Product = ":com-alibaba-ariver-commonability")
    public interface OnSelectedChangeListener {
        void onChanged(int selectedIndex);
    }
}
