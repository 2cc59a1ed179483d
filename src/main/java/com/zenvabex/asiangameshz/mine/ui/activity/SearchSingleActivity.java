/*
 * Runs a search screen whose queries come from typing or from tapping a keyword label, and whose
 * results show in a fragment inside fl_content while the quick-search panel hides. The "data"
 * extra picks the fragment: ActivityFragment for "activity", NewsFragment for anything else,
 * including a missing extra. Each query is moved to the front of mList_recent, saved through
 * SPUtil under "key_recent_search" and re-rendered as labels. Hot keywords are fetched once by RPC
 * on a background task, then drawn as labels on the UI thread. The fragment is created at the end
 * of initViews, before any search can call its startLink.
 */
package com.zenvabex.asiangameshz.mine.ui.activity;

import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentTransaction;
import android.text.Editable;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.inputmethod.EditorInfo;
import android.widget.EditText;
import android.widget.FrameLayout;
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
import com.zenvabex.asiangameshz.mine.model.SearchListBean;
import com.zenvabex.asiangameshz.mine.ui.fragment.ActivityFragment;
import com.zenvabex.asiangameshz.mine.ui.fragment.NewsFragment;
import com.zenvabex.asiangameshz.mine.widget.LineBreakLayout;
import com.google.gson.Gson;

import java.util.ArrayList;

/**
 * 搜索
 *
 */
public class SearchSingleActivity extends BaseCustomActivity implements View.OnClickListener {


    private EditText etSearch;
    private ImageView ivClear;
    private TextView tvRight;
    private ImageView ivDelete;

    private TaskScheduleService taskService;
    private LineBreakLayout lblRecent;
    private LineBreakLayout lblHot;
    private SearchClient searchClient;
    private Gson gson;
    /**
     * Recent queries, newest first; replaced in initViews by the stored list when one exists, and
     * shared by addRecentSearch, clearRecentSearch and initSearchKey.
     */
    private ArrayList<SearchListBean.PopularSerarchListBean> mList_recent = new ArrayList<>();
    /**
     * Only ever appended to, once, when the hot-keyword RPC succeeds with a non-empty list.
     */
    private ArrayList<SearchListBean.PopularSerarchListBean> mList_hot = new ArrayList<>();
    private LinearLayout llQuickSearch;
    private LinearLayout llRecentsearch;
    private LinearLayout llHotSearch;
    private FrameLayout fl_content;
    private NewsFragment newsFragment;
    private ActivityFragment activityFragment;
    /**
     * Compared with "activity".equals, so a null from a missing extra falls through to the news
     * branch.
     */
    private String type = "";

    public SearchSingleActivity() {
        super(R.layout.act_search_single);
    }

    @Override
    protected void initialize() {
        etSearch = findViewById(R.id.et_search);
        ivClear = findViewById(R.id.iv_clear);
        tvRight = findViewById(R.id.tv_right);
        ivDelete = findViewById(R.id.iv_delete);
        lblRecent = findViewById(R.id.lbl_recent);
        llRecentsearch = findViewById(R.id.ll_recent_search);
        lblHot = findViewById(R.id.lbl_hot);
        llHotSearch = findViewById(R.id.ll_hot_search);
        llQuickSearch = findViewById(R.id.ll_quick_search);
        fl_content = findViewById(R.id.fl_content);
    }

    @Override
    protected void initViews() {
        // getSerializableExtra returns null when the extra is absent; the cast of null succeeds.
        type = (String) getIntent().getSerializableExtra("data");
        MicroApplicationContext microAppContext =
                LauncherApplicationAgent.getInstance().getMicroApplicationContext();
        taskService = (TaskScheduleService) microAppContext.findServiceByInterface(TaskScheduleService.class.getName());
        RpcService rpcService =
                (RpcService) microAppContext.findServiceByInterface(RpcService.class.getName());
        searchClient = rpcService.getRpcProxy(SearchClient.class);
        gson = new Gson();
        // A null from storage keeps the empty default list, so the size check below never sees
        // null.
        if (SPUtil.getObjectFromShare(this, "key_recent_search") != null) {
            mList_recent = (ArrayList<SearchListBean.PopularSerarchListBean>) SPUtil.getObjectFromShare(this, "key_recent_search");
        }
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
                // Emptying the box, by typing or through iv_clear, goes back to the quick-search
                // panel and hides the results and the clear icon.
                if (TextUtils.isEmpty(etSearch.getText().toString().trim())) {
                    llQuickSearch.setVisibility(View.VISIBLE);
                    fl_content.setVisibility(View.GONE);
                    ivClear.setVisibility(View.GONE);
                } else {
                    ivClear.setVisibility(View.VISIBLE);
                }
            }
        });
        // Triggers on the keyboard's search action, or on an Enter key-down where the event is
        // non-null.
        etSearch.setOnEditorActionListener((v, actionId, event) -> {
            if ((actionId == EditorInfo.IME_ACTION_SEARCH
                    || (event != null && event.getKeyCode() == KeyEvent.KEYCODE_ENTER
                    && event.getAction() == KeyEvent.ACTION_DOWN))
                    && (etSearch.length() == 0 || !TextUtils.isEmpty(etSearch.getText().toString().trim()))) {
                // The text is stored untrimmed, so " a" and "a" become separate recent entries.
                // Empty text is not stored, but the search still runs; spaces alone start nothing.
                addRecentSearch(etSearch.getText().toString());
                DeviceUtil.hideKeyboard(this, etSearch);
                llQuickSearch.setVisibility(View.GONE);
                fl_content.setVisibility(View.VISIBLE);
                if ("activity".equals(type)) {
                    activityFragment.startLink(etSearch.getText().toString());
                } else {
                    newsFragment.startLink(etSearch.getText().toString());
                }


            }
            // Returning false leaves the editor action unconsumed, so default handling still runs.
            return false;
        });
        tvRight.setOnClickListener(this);
        ivClear.setOnClickListener(this);
        ivDelete.setOnClickListener(this);
        // The RPC runs off the main thread; every view change is posted back with runOnUiThread.
        taskService.parallelExecute(() -> {
            try {
                BaseModel result = searchClient.homeGetserchM1Post();
                // A code of "0" means success and data holds JSON for SearchListBean; any other
                // code shows the server's msg as a toast.
                if ("0".equals(result.code)) {
                    SearchListBean searchListBean = gson.fromJson(result.data, SearchListBean.class);
                    runOnUiThread(() -> {
                        // Only a non-empty hot list makes the section visible; otherwise its
                        // visibility is left as it was.
                        if (searchListBean != null && searchListBean.getPopularSerarchList() != null && searchListBean.getPopularSerarchList().size() > 0){
                            mList_hot.addAll(searchListBean.getPopularSerarchList());
                            llHotSearch.setVisibility(View.VISIBLE);
                            initSearchKey(lblHot, mList_hot);
                        }

                    });
                } else {
                    runOnUiThread(() -> showToast(result.msg));
                }
            } catch (RpcException e) {
                e.printStackTrace();
                // Network failures show a fixed toast and leave the hot section untouched.
                runOnUiThread(() -> showToast("网络错误"));
            }
        }, "rpc-post");
        DeviceUtil.showInputMethodView(this, etSearch, 500);


        FragmentManager fm = getSupportFragmentManager();
        FragmentTransaction ft = fm.beginTransaction();
        //实例化Fragment
        if ("activity".equals(type)) {
            // After recreation the fragment manager may already hold a fragment in fl_content;
            // reusing it avoids stacking a second instance.
            if (fm.findFragmentById(R.id.fl_content) instanceof ActivityFragment) {
                activityFragment = (ActivityFragment) fm.findFragmentById(R.id.fl_content);
            } else {
                activityFragment = ActivityFragment.newInstance("search");
                ft.add(R.id.fl_content, activityFragment);
            }
        } else {
            if (fm.findFragmentById(R.id.fl_content) instanceof NewsFragment) {
                newsFragment = (NewsFragment) fm.findFragmentById(R.id.fl_content);
            } else {
                newsFragment = NewsFragment.newInstance("search");
                ft.add(R.id.fl_content, newsFragment);
            }
        }

        // Commits even if instance state was already saved, instead of throwing.
        ft.commitAllowingStateLoss();
    }

    /**
     * Rebuilds all labels from keys; each label, when tapped, fills the box, records the query and
     * runs the search exactly as the keyboard action does.
     */
    private void initSearchKey(LineBreakLayout mLayout, ArrayList<SearchListBean.PopularSerarchListBean> keys) {
        // Views are cleared before the empty check, so an empty list leaves no stale labels.
        mLayout.removeAllViews();
        if (keys == null || keys.size() == 0)
            return;
        for (int i = 0; i < keys.size(); i++) {
            View view = LayoutInflater.from(this).inflate(R.layout.item_search_label, null);

            TextView tv_label = (TextView) view.findViewById(R.id.tv_label);
            tv_label.setText(keys.get(i).getName());
            tv_label.setOnClickListener((v -> {
                DeviceUtil.hideKeyboard(this, etSearch);
                // setText fires the TextWatcher, which shows the clear icon for non-blank text.
                etSearch.setText(tv_label.getText().toString());
                // This re-renders lblRecent, removing the tapped label too; the click has already
                // captured its text.
                addRecentSearch(tv_label.getText().toString());
                llQuickSearch.setVisibility(View.GONE);
                fl_content.setVisibility(View.VISIBLE);
                if ("activity".equals(type)) {
                    activityFragment.startLink(etSearch.getText().toString());
                } else {
                    newsFragment.startLink(etSearch.getText().toString());
                }
            }));
            mLayout.addView(view);
        }

    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.tv_right:
                finish();
                break;
            case R.id.iv_clear:
                // The empty text fires the TextWatcher, which restores the quick-search panel.
                etSearch.setText("");
                break;
            case R.id.iv_delete:
                // Empties both the in-memory list and the stored copy, then hides the section.
                clearRecentSearch();
                llRecentsearch.setVisibility(View.GONE);
                break;
        }
    }

    /**
     * Moves text to the front of the recent list; for example [b, a] plus "a" becomes [a, b],
     * while a new "c" gives [c, a, b]. Empty text is ignored.
     */
    private void addRecentSearch(String text) {
        if (TextUtils.isEmpty(text))
            return;
        for (SearchListBean.PopularSerarchListBean popularSerarchListBean : mList_recent) {
            if (text.equals(popularSerarchListBean.getName())) {
                // Breaking right after the removal stops the for-each from iterating the changed
                // list, which would throw ConcurrentModificationException; since each add removes
                // any earlier match, at most one duplicate exists.
                mList_recent.remove(popularSerarchListBean);
                break;
            }
        }
        SearchListBean.PopularSerarchListBean popularSerarchListBean = new SearchListBean.PopularSerarchListBean();
        popularSerarchListBean.setName(text);
        mList_recent.add(0, popularSerarchListBean);
        // Saved after every change, so the stored order matches the screen.
        SPUtil.saveObjectToShare(this, "key_recent_search", mList_recent);
        if (mList_recent.size() == 0) {
            llRecentsearch.setVisibility(View.GONE);
        } else {
            // Re-renders the recent labels in the new order.
            llRecentsearch.setVisibility(View.VISIBLE);
            initSearchKey(lblRecent, mList_recent);
        }
    }

    private void clearRecentSearch() {
        mList_recent.clear();
        SPUtil.saveObjectToShare(this, "key_recent_search", mList_recent);
    }

}
