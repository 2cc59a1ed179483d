/*
 * Search screen with two panels: a quick panel of recent and hot keywords, and a result panel of
 * three tabbed fragments. Recent keywords are restored from SPUtil under "key_recent_search", and
 * hot keywords come from an RPC run on a TaskScheduleService worker. Submitting from the keyboard
 * or tapping a keyword label records the keyword, switches to the result panel and starts all
 * three fragments on it. Emptying the text switches back to the quick panel. mList_recent is
 * shared by the restore, add and clear paths, and each change is saved and drawn again into
 * lblRecent.
 */
package com.zenvabex.asiangameshz.mine.ui.activity;

import android.support.design.widget.TabLayout;
import android.support.v4.app.Fragment;
import android.support.v4.view.ViewPager;
import android.text.Editable;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.inputmethod.EditorInfo;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.alipay.mobile.common.rpc.RpcException;
import com.alipay.mobile.framework.LauncherApplicationAgent;
import com.alipay.mobile.framework.MicroApplicationContext;
import com.alipay.mobile.framework.service.common.RpcService;
import com.alipay.mobile.framework.service.common.TaskScheduleService;
import com.zenvabex.asiangameshz.api.base.BaseCustomActivity;
import com.zenvabex.asiangameshz.api.model.sp.SPUtil;
import com.zenvabex.asiangameshz.api.rpc.SearchClient;
import com.zenvabex.asiangameshz.api.rpc.model.BaseModel;
import com.zenvabex.asiangameshz.api.utils.DeviceUtil;
import com.zenvabex.asiangameshz.mine.R;
import com.zenvabex.asiangameshz.mine.adapter.FragmentVPAdapter;
import com.zenvabex.asiangameshz.mine.model.SearchListBean;
import com.zenvabex.asiangameshz.mine.ui.fragment.ActivityFragment;
import com.zenvabex.asiangameshz.mine.ui.fragment.NewsFragment;
import com.zenvabex.asiangameshz.mine.ui.fragment.WelfareFragment;
import com.zenvabex.asiangameshz.mine.utils.IndicatorLineUtil;
import com.zenvabex.asiangameshz.mine.widget.LineBreakLayout;
import com.google.gson.Gson;

import java.util.ArrayList;

/**
 * desc：搜索
 */
public class SearchActivity extends BaseCustomActivity implements View.OnClickListener {

    private TaskScheduleService taskService;
    private SearchClient searchClient;
    private Gson gson;
    private EditText etSearch;
    private ImageView ivClear;
    private TextView tvRight;
    private ImageView ivDelete;
    private LineBreakLayout lblRecent;
    private LineBreakLayout lblHot;
    private LinearLayout llHotSearch;
    private TabLayout tlTab;
    private ViewPager vpFragment;
    private FragmentVPAdapter adapter;
    private LinearLayout llRecentsearch;
    private LinearLayout llQuickSearch;
    private LinearLayout llSearch;
    /**
     * Newest first; replaced in initViews by the stored list if one exists, and saved in full
     * after every change.
     */
    private ArrayList<SearchListBean.PopularSerarchListBean> mList_recent = new ArrayList<>();
    /**
     * Filled once by the hot-search response; the list starts empty, so addAll leaves exactly the
     * server's entries.
     */
    private ArrayList<SearchListBean.PopularSerarchListBean> mList_hot = new ArrayList<>();
    /**
     * Index-aligned with titleTab; indexes 0, 1 and 2 are cast to ActivityFragment,
     * WelfareFragment and NewsFragment in several places, so the add order must stay the same.
     */
    private ArrayList<Fragment> vp_data = new ArrayList<>();
    private ArrayList<String> titleTab = new ArrayList<>();

    public SearchActivity() {
        super(R.layout.act_search);
    }

    @Override
    protected void initialize() {
        //绑定控件
        etSearch = (EditText) findViewById(R.id.et_search);
        ivClear = (ImageView) findViewById(R.id.iv_clear);
        tvRight = (TextView) findViewById(R.id.tv_right);
        ivDelete = (ImageView) findViewById(R.id.iv_delete);
        lblRecent = (LineBreakLayout) findViewById(R.id.lbl_recent);
        llRecentsearch = (LinearLayout) findViewById(R.id.ll_recent_search);
        lblHot = (LineBreakLayout) findViewById(R.id.lbl_hot);
        llHotSearch = (LinearLayout) findViewById(R.id.ll_hot_search);
        llQuickSearch = (LinearLayout) findViewById(R.id.ll_quick_search);
        tlTab = (TabLayout) findViewById(R.id.tl_tab);
        vpFragment = (ViewPager) findViewById(R.id.vp_fragment);
        llSearch = (LinearLayout) findViewById(R.id.ll_search);
    }

    @Override
    protected void initViews() {
        MicroApplicationContext microAppContext = LauncherApplicationAgent.getInstance().getMicroApplicationContext();
        taskService = microAppContext.findServiceByInterface(TaskScheduleService.class.getName());
        RpcService rpcService = microAppContext.findServiceByInterface(RpcService.class.getName());
        searchClient = rpcService.getRpcProxy(SearchClient.class);
        gson = new Gson();
        // The stored object is cast to the list type; when nothing is stored, the empty list from
        // the field stays.
        if (SPUtil.getObjectFromShare(this, "key_recent_search") != null) {
            mList_recent = (ArrayList<SearchListBean.PopularSerarchListBean>) SPUtil.getObjectFromShare(this, "key_recent_search");
        }
        // With no history the recent section is hidden; otherwise its labels are drawn.
        if (mList_recent.size() == 0) {
            llRecentsearch.setVisibility(View.GONE);
        } else {
            llRecentsearch.setVisibility(View.VISIBLE);
            initSearchKey(lblRecent, mList_recent);
        }

        etSearch.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {

            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {

            }

            @Override
            public void afterTextChanged(Editable s) {
                // Trimming makes spaces count as empty: typing "  " shows the quick panel, hides
                // results and hides the clear icon.
                if (TextUtils.isEmpty(etSearch.getText().toString().trim())) {
                    llQuickSearch.setVisibility(View.VISIBLE);
                    llSearch.setVisibility(View.GONE);
                    ivClear.setVisibility(View.GONE);
                } else {
                    // Non-empty text only shows the clear icon; the result panel appears only on
                    // submit or on a label tap.
                    ivClear.setVisibility(View.VISIBLE);
                }
            }
        });
        //键盘监听
        etSearch.setOnEditorActionListener((v, actionId, event) -> {
            // Submitting saves the untrimmed text to recent history, then starts all three
            // fragments on the same keyword; spaces alone start nothing, empty text finds all.
            if ((actionId == EditorInfo.IME_ACTION_SEARCH || (event != null && event.getKeyCode() == KeyEvent.KEYCODE_ENTER && event.getAction() == KeyEvent.ACTION_DOWN))
                    && (etSearch.length() == 0 || !TextUtils.isEmpty(etSearch.getText().toString().trim()))) {
                // addRecentSearch skips empty text, so an empty submit adds no history entry but
                // still starts the fragments.
                addRecentSearch(etSearch.getText().toString());
                DeviceUtil.hideKeyboard(this, etSearch);
                llQuickSearch.setVisibility(View.GONE);
                llSearch.setVisibility(View.VISIBLE);
                //刷新数据
                ((ActivityFragment) vp_data.get(0)).startLink(etSearch.getText().toString());
                ((WelfareFragment) vp_data.get(1)).startLink(etSearch.getText().toString());
                ((NewsFragment) vp_data.get(2)).startLink(etSearch.getText().toString());
            }
            // Returning false reports the action as not consumed, so the editor's default handling
            // still runs.
            return false;
        });
        tvRight.setOnClickListener(this);
        ivClear.setOnClickListener(this);
        ivDelete.setOnClickListener(this);
        //初始化标题
        titleTab.add("活动");
        titleTab.add("公益");
        titleTab.add("资讯");
        // Each fragment is created with the "search" argument.
        vp_data.add(ActivityFragment.newInstance("search"));
        vp_data.add(WelfareFragment.newInstance("search"));
        vp_data.add(NewsFragment.newInstance("search"));
        tlTab.addTab(tlTab.newTab().setText(titleTab.get(0)));
        tlTab.addTab(tlTab.newTab().setText(titleTab.get(1)));
        tlTab.addTab(tlTab.newTab().setText(titleTab.get(2)));
        adapter = new FragmentVPAdapter(getSupportFragmentManager(), this, vp_data, titleTab);
        vpFragment.setAdapter(adapter);
        tlTab.setupWithViewPager(vpFragment);
        //布局完成后设置指示器宽度
        tlTab.post(() -> IndicatorLineUtil.setIndicator(tlTab, (int) getResources().getDimension(R.dimen.dim90), (int) getResources().getDimension(R.dimen.dim90)));
        // A limit of 2 keeps all three result fragments alive, so startLink can reach each of them
        // from any tab.
        vpFragment.setOffscreenPageLimit(2);
        vpFragment.addOnPageChangeListener(new ViewPager.OnPageChangeListener() {
            @Override
            public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {

            }

            @Override
            public void onPageSelected(int position) {
                // A fragment that already has data keeps it when its tab is selected; otherwise
                // startLink is called with no keyword.
                switch (position) {
                    case 0:
                        //判断该页是否加载过
                        if (!((ActivityFragment) vp_data.get(position)).isHasData()) {
                            ((ActivityFragment) vp_data.get(position)).startLink();
                        }
                        break;
                    case 1:
                        if (!((WelfareFragment) vp_data.get(position)).isHasData()) {
                            ((WelfareFragment) vp_data.get(position)).startLink();
                        }
                        break;
                    case 2:
                        if (!((NewsFragment) vp_data.get(position)).isHasData()) {
                            ((NewsFragment) vp_data.get(position)).startLink();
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

        //请求热门搜索
        taskService.parallelExecute(() -> {
            try {
                // Runs on the worker thread; a code of "0" means success, and any other code shows
                // the server's msg as a toast.
                BaseModel result = searchClient.homeGetserchM1Post();
                if ("0".equals(result.code)) {
                    SearchListBean searchListBean = gson.fromJson(result.data, SearchListBean.class);
                    runOnUiThread(() -> {
                        if (searchListBean != null) {
                            if (searchListBean != null) {
                                // The hot section is shown only for a non-empty list; otherwise
                                // its visibility is left unchanged.
                                if (searchListBean.getPopularSerarchList() != null && searchListBean.getPopularSerarchList().size() > 0) {
                                    mList_hot.addAll(searchListBean.getPopularSerarchList());
                                    llHotSearch.setVisibility(View.VISIBLE);
                                    initSearchKey(lblHot, mList_hot);
                                }
                            }
                        }
                    });
                } else {
                    runOnUiThread(() -> {
                        showToast(result.msg);
                    });
                }
            } catch (RpcException e) {
                // On an RpcException the stack trace is printed and a network-error toast is
                // shown; the hot section is not touched.
                e.printStackTrace();
                runOnUiThread(() -> {
                    showToast("网络错误");
                });
            }
        }, "rpc-post");

        DeviceUtil.showInputMethodView(this, etSearch, 500L);
    }

    //初始化标签
    private void initSearchKey(LineBreakLayout mLayout, ArrayList<SearchListBean.PopularSerarchListBean> keys) {
        // Clearing first makes each call replace the labels rather than append, which matters
        // because addRecentSearch redraws lblRecent after every search.
        mLayout.removeAllViews();
        if (keys != null && keys.size() != 0) {//设置TextView标签
            for (int i = 0; i < keys.size(); i++) {
                View view = LayoutInflater.from(this).inflate(R.layout.item_search_label, null);
                TextView tv_label = (TextView) view.findViewById(R.id.tv_label);
                tv_label.setText(keys.get(i).getName());
                // Setting the text fires the TextWatcher, which shows the clear icon for this
                // non-empty text; the label's text is then recorded and searched exactly like a
                // keyboard submit.
                tv_label.setOnClickListener(v -> {
                    DeviceUtil.hideKeyboard(this, etSearch);
                    etSearch.setText(tv_label.getText().toString());
                    addRecentSearch(tv_label.getText().toString());
                    llQuickSearch.setVisibility(View.GONE);
                    llSearch.setVisibility(View.VISIBLE);
                    //刷新数据
                    ((ActivityFragment) vp_data.get(0)).startLink(etSearch.getText().toString());
                    ((WelfareFragment) vp_data.get(1)).startLink(etSearch.getText().toString());
                    ((NewsFragment) vp_data.get(2)).startLink(etSearch.getText().toString());
                });
                mLayout.addView(view);
            }
        }
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.tv_right:
                finish();
                break;
            case R.id.iv_clear:
                // The TextWatcher sees the empty text and switches back to the quick panel.
                etSearch.setText("");
                break;
            case R.id.iv_delete:
                // Clears and saves the history first, then hides its section.
                clearRecentSearch();
                llRecentsearch.setVisibility(View.GONE);
                break;
            default:
                break;
        }
    }

    //添加最近搜索记录
    private void addRecentSearch(String text) {
        // Only empty text is skipped; the text is not trimmed, so "run " and "run" are stored as
        // separate entries.
        if (!TextUtils.isEmpty(text)) {
            // Removes the first entry with the same name and stops at once, since removing inside
            // a for-each and then iterating on would throw ConcurrentModificationException; with
            // [b, a] and text "a" the list becomes [a, b].
            for (SearchListBean.PopularSerarchListBean popularSerarchListBean : mList_recent) {//去重
                if (text.equals(popularSerarchListBean.getName())) {
                    mList_recent.remove(popularSerarchListBean);
                    break;
                }
            }
            SearchListBean.PopularSerarchListBean popularSerarchListBean = new SearchListBean.PopularSerarchListBean();
            popularSerarchListBean.setName(text);
            mList_recent.add(0, popularSerarchListBean);
            // The whole list is saved on each search; nothing limits its length.
            SPUtil.saveObjectToShare(this, "key_recent_search", mList_recent);
            if (mList_recent.size() == 0) {
                llRecentsearch.setVisibility(View.GONE);
            } else {
                llRecentsearch.setVisibility(View.VISIBLE);
                initSearchKey(lblRecent, mList_recent);
            }
        }
    }

    //清空最近搜索记录
    private void clearRecentSearch() {
        // Saving the empty list means the next launch restores no history and hides the recent
        // section.
        mList_recent.clear();
        SPUtil.saveObjectToShare(this, "key_recent_search", mList_recent);
    }
}
