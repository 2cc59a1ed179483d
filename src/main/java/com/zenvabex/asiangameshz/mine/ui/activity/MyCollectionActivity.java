/*
 * Shows the user's collections as three tabs, for activities, welfare and news, each a fragment
 * created in "collection" mode inside a ViewPager. The fragment list and the title list are filled
 * in the same order and passed together to the pager adapter, and the TabLayout is tied to the
 * pager. When a page is selected, its fragment starts loading only if it reports no data yet.
 */
package com.zenvabex.asiangameshz.mine.ui.activity;

import android.support.design.widget.TabLayout;
import android.support.v4.app.Fragment;
import android.support.v4.view.ViewPager;
import android.widget.ImageView;

import com.zenvabex.asiangameshz.api.base.BaseCustomActivity;
import com.zenvabex.asiangameshz.mine.R;
import com.zenvabex.asiangameshz.mine.adapter.FragmentVPAdapter;
import com.zenvabex.asiangameshz.mine.ui.fragment.ActivityColFragment;
import com.zenvabex.asiangameshz.mine.ui.fragment.NewsColFragment;
import com.zenvabex.asiangameshz.mine.ui.fragment.WelfareColFragment;
import com.zenvabex.asiangameshz.mine.utils.IndicatorLineUtil;

import java.util.ArrayList;

/**
 * desc：我的收藏
 */
public class MyCollectionActivity extends BaseCustomActivity {

    private ImageView ivLeft;
    private TabLayout tlTab;
    private ViewPager vpFragment;
    private FragmentVPAdapter adapter;
    /**
     * Index-aligned with titleTab; onPageSelected casts by position, so the order of the add calls
     * fixes which fragment type sits at each index.
     */
    private ArrayList<Fragment> vp_data = new ArrayList<>();
    private ArrayList<String> titleTab = new ArrayList<>();

    public MyCollectionActivity() {
        super(R.layout.act_collection);
    }

    @Override
    protected void initialize() {
        ivLeft = (ImageView) findViewById(R.id.iv_left);
        tlTab = (TabLayout) findViewById(R.id.tl_tab);
        vpFragment = (ViewPager) findViewById(R.id.vp_fragment);
    }

    @Override
    protected void initViews() {
        //初始化标题
        titleTab.add("活动");
        titleTab.add("公益");
        titleTab.add("资讯");
        // Each fragment is created with the "collection" argument.
        vp_data.add(ActivityColFragment.newInstance("collection"));
        vp_data.add(WelfareColFragment.newInstance("collection"));
        vp_data.add(NewsColFragment.newInstance("collection"));
        tlTab.addTab(tlTab.newTab().setText(titleTab.get(0)));
        tlTab.addTab(tlTab.newTab().setText(titleTab.get(1)));
        tlTab.addTab(tlTab.newTab().setText(titleTab.get(2)));
        adapter = new FragmentVPAdapter(getSupportFragmentManager(), this, vp_data, titleTab);
        vpFragment.setAdapter(adapter);
        tlTab.setupWithViewPager(vpFragment);
        //布局完成后设置指示器宽度
        tlTab.post(() -> IndicatorLineUtil.setIndicator(tlTab, (int) getResources().getDimension(R.dimen.dim90), (int) getResources().getDimension(R.dimen.dim90)));
        // A limit of 2 keeps every page within two of the current one, so all three fragments stay
        // alive and keep their loaded state.
        vpFragment.setOffscreenPageLimit(2);
        vpFragment.addOnPageChangeListener(new ViewPager.OnPageChangeListener() {
            @Override
            public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {

            }

            @Override
            public void onPageSelected(int position) {
                // Page 0 needs an ActivityColFragment, 1 a WelfareColFragment and 2 a
                // NewsColFragment, matching the add order; a fragment that already has data is not
                // reloaded.
                switch (position) {
                    case 0:
                        //判断该页是否加载过
                        if (!((ActivityColFragment)vp_data.get(position)).isHasData()){
                            ((ActivityColFragment)vp_data.get(position)).startLink();
                        }
                        break;
                    case 1:
                        if (!((WelfareColFragment)vp_data.get(position)).isHasData()){
                            ((WelfareColFragment)vp_data.get(position)).startLink();
                        }
                        break;
                    case 2:
                        if (!((NewsColFragment)vp_data.get(position)).isHasData()){
                            ((NewsColFragment)vp_data.get(position)).startLink();
                        }
                        break;
                    default:
                        break;
                }
            }

            @Override
            public void onPageScrollStateChanged(int state) {

            }
        });
        // The back icon closes the screen.
        ivLeft.setOnClickListener(v -> finish());
    }
}
