/*
 * Resizes every tab in a TabLayout so that each takes an equal share of the width minus the given
 * margins. The indicator spans the tab view, so it narrows along with the tab.
 */
package com.zenvabex.asiangameshz.mine.utils;

import android.support.design.widget.TabLayout;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;

/**
 * TabLayout指示线的宽度：每个页签左右留出边距，指示线随页签变窄
 */
public class IndicatorLineUtil {

    /**
     * @param tabs       页签
     * @param leftMargin 每个页签的左边距（像素）
     * @param rightMargin 每个页签的右边距（像素）
     */
    public static void setIndicator(TabLayout tabs, int leftMargin, int rightMargin) {
        // Before the tab strip exists there is nothing to resize.
        if (tabs.getChildCount() == 0) {
            return;
        }
        // The first child is taken as the strip holding the tab views; if it is not a ViewGroup,
        // the cast throws ClassCastException.
        ViewGroup strip = (ViewGroup) tabs.getChildAt(0);
        for (int i = 0; i < strip.getChildCount(); i++) {
            View tab = strip.getChildAt(i);
            // Width 0 with weight 1 splits the strip evenly; for example, a 1080px strip with
            // three tabs and margins of 20 and 20 gives each tab (1080 - 120) / 3 = 320px.
            LinearLayout.LayoutParams params = new LinearLayout.LayoutParams(0, LinearLayout.LayoutParams.MATCH_PARENT, 1);
            params.leftMargin = leftMargin;
            params.rightMargin = rightMargin;
            tab.setLayoutParams(params);
            tab.invalidate();
        }
    }
}
