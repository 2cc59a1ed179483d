/*
 * Builds the activity screen: a title bar with a search button, and a three-tab pager whose pages
 * are list fragments for not-started, in-progress and ended activities (types 1, 2, 3). initViews
 * fills the title list and the fragment list in the same order and hands both to the pager
 * adapter. It then links the tab layout to the pager and opens on the middle tab. Selecting a page
 * whose list has no data yet asks that list to refresh, so each list loads on first view and again
 * after a failed load.
 */
package com.zenvabex.asiangameshz.ui.activity;

import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentTransaction;
import android.support.v4.view.ViewPager;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.OnClick;

import com.zenvabex.asiangameshz.R;
import com.zenvabex.asiangameshz.adapter.ActivityVPAdapter;
import com.zenvabex.asiangameshz.base.BaseFragment;
import com.zenvabex.asiangameshz.widget.ColorTrackTabLayout;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.List;

public class ActivityFragment extends BaseFragment {

    @BindView(R.id.tl_tab)
    ColorTrackTabLayout tlTab;
    @BindView(R.id.vp_fragment)
    ViewPager vpFragment;
    private ActivityVPAdapter adapter;
    /**
     * Index i in vp_data and index i in titleTab describe the same page, so both lists must keep
     * the same order and length.
     */
    private ArrayList<Fragment> vp_data = new ArrayList<>();
    private ArrayList<String> titleTab = new ArrayList<>();

    @BindView(R.id.tv_title)
    TextView tvTitle;
    @BindView(R.id.iv_right)
    ImageView ivRight;

    public ActivityFragment() {
        super(R.layout.frag_activity);
    }

    public static ActivityFragment newInstance(Object param) {
        ActivityFragment fragment = new ActivityFragment();
        Bundle args = new Bundle();
        args.putSerializable("data", (Serializable) param);
        fragment.setArguments(args);
        return fragment;
    }

    @Override
    public void initViews() {
        tvTitle.setText("活动");
        ivRight.setImageResource(R.drawable.ic_search);

        titleTab.add("未开始");
        titleTab.add("进行中");
        titleTab.add("已结束");

        vp_data.add(ActivityListFragment.newInstance(1));
        vp_data.add(ActivityListFragment.newInstance(2));
        vp_data.add(ActivityListFragment.newInstance(3));

        adapter = new ActivityVPAdapter(getChildFragmentManager(), mActivity, vp_data, titleTab);
        vpFragment.setAdapter(adapter);

        //tab滚动解决fragment挤在一起的问题，可以加这个方法，必须放到setupWithViewPager()前
        tlTab.setTabMode(0);
        tlTab.setupWithViewPager(vpFragment);

        // With three pages and a limit of two, every page stays attached from any position, so a
        // list that has loaded keeps its data while the user swipes.
        vpFragment.setOffscreenPageLimit(2);

        vpFragment.addOnPageChangeListener(new ViewPager.OnPageChangeListener() {
            @Override
            public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {

            }

            @Override
            public void onPageSelected(int position) {
                // The cast assumes every page is an ActivityListFragment. isHasData stays false
                // until a refresh succeeds, so returning to a tab after a failed load retries it.
                boolean isHasData = ((ActivityListFragment) vp_data.get(position)).isHasData();
                if (!isHasData) {
                    ((ActivityListFragment) vp_data.get(position)).startLink();
                }
            }

            @Override
            public void onPageScrollStateChanged(int state) {

            }
        });
        // Index 1 is the in-progress tab, whose list already starts its own fetch in initViews.
        vpFragment.setCurrentItem(1);
    }


    @OnClick(R.id.iv_right)
    public void onClick() {
        startActivity(SearchActivityActivity.class);
    }


    //隐藏所有fragment
    public void hideAllFragmen(List<Fragment> fragmentList, FragmentTransaction ft) {
        // This only queues hide operations on ft, and the caller must commit the transaction. A
        // null or empty list leaves ft unchanged.
        if (fragmentList != null && fragmentList.size() > 0) {
            for (Fragment fragment : fragmentList) {
                ft.hide(fragment);
            }
        }
    }

}
