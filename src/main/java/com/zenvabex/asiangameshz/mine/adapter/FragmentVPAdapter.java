/*
 * Pager adapter that serves fragments and tab titles by position from two parallel lists; the page
 * count comes from the fragment list alone.
 */
package com.zenvabex.asiangameshz.mine.adapter;

import android.content.Context;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentPagerAdapter;

import java.util.List;

/**
 * 带标题的Fragment页签适配器（TabLayout + ViewPager）
 */
public class FragmentVPAdapter extends FragmentPagerAdapter {
    private final List<Fragment> fragments;
    /**
     * Must be at least as long as fragments, or getPageTitle throws IndexOutOfBoundsException for
     * the later pages.
     */
    private final List<String> titles;

    public FragmentVPAdapter(FragmentManager fm, Context context, List<Fragment> fragments, List<String> titles) {
        super(fm);
        // Both lists are kept by reference, so adding to them later affects the pager only after
        // notifyDataSetChanged.
        this.fragments = fragments;
        this.titles = titles;
    }

    @Override
    public Fragment getItem(int position) {
        return fragments.get(position);
    }

    @Override
    public int getCount() {
        return fragments.size();
    }

    @Override
    public CharSequence getPageTitle(int position) {
        return titles.get(position);
    }
}
