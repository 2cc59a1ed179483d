/*
 * Monthly step-history pager that adds nothing to StepWeekVPAdapter; it has the same list-backed
 * fragment lookup and count under a separate type.
 */
package com.zenvabex.asiangameshz.mine.adapter;

import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;

import java.util.List;

/**
 * 历史步数的按月翻页：每页一个图表Fragment，同按周翻页
 */
public class StepMonthVPAdapter extends StepWeekVPAdapter {

    public StepMonthVPAdapter(FragmentManager fm, List<? extends Fragment> fragments) {
        super(fm, fragments);
    }
}
