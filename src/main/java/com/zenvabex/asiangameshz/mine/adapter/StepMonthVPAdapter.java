package com.zenvabex.asiangameshz.mine.adapter;

import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentStatePagerAdapter;

import java.util.List;

/**
 * 历史步数的按月翻页：每页一个图表Fragment
 */
public class StepMonthVPAdapter extends FragmentStatePagerAdapter {
    private final List<? extends Fragment> fragments;

    public StepMonthVPAdapter(FragmentManager fm, List<? extends Fragment> fragments) {
        super(fm);
        this.fragments = fragments;
    }

    @Override
    public Fragment getItem(int position) {
        return fragments.get(position);
    }

    @Override
    public int getCount() {
        return fragments.size();
    }
}
