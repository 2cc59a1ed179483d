/*
 * Searches activities by the text typed in etSearch and shows the matches in a paged PullView
 * list. PullView calls back into onRefresh and onLoadMore, which share the `page` counter: a
 * refresh resets it to 1, and a load-more advances it and rolls it back if the request fails.
 * Tapping an item opens its link, either in WebViewActivity or in an external viewer, depending on
 * the item's actType.
 */
package com.zenvabex.asiangameshz.ui.activity;

import android.app.Dialog;
import android.content.Intent;
import android.net.Uri;
import android.view.KeyEvent;
import android.view.inputmethod.EditorInfo;
import android.widget.EditText;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.OnClick;

import com.zenvabex.asiangameshz.R;
import com.zenvabex.asiangameshz.adapter.ActivityAdapter;
import com.zenvabex.asiangameshz.base.BaseActivity;
import com.zenvabex.asiangameshz.data.bean.ActivityBean;
import com.zenvabex.asiangameshz.data.net.NetObserver;
import com.zenvabex.asiangameshz.data.net.ProtocolBill;
import com.zenvabex.asiangameshz.ui.mine.WebViewActivity;
import com.zenvabex.asiangameshz.util.DialogUtil;
import com.brivabex.pbengineertool.utils.DeviceUtil;
import com.brivabex.pbengineertool.views.recyclerview.PullView;

import java.util.ArrayList;

public class SearchActivityActivity extends BaseActivity implements PullView.OnTouchUpListener {
    @BindView(R.id.et_search)
    EditText etSearch;
    @BindView(R.id.tv_cancel)
    TextView tvCancel;

    private PullView pullView;
    private Dialog dialog_net;
    private ArrayList<ActivityBean.ActActivityListBean> mList_activity = new ArrayList<>();
    private ActivityAdapter mAdapter_activity;
    /**
     * One-based index of the last page requested, sent to the server as a string.
     */
    private int page = 1;

    public SearchActivityActivity() {
        super(R.layout.act_search_activity);
    }

    @Override
    protected void initViews() {
        mAdapter_activity = new ActivityAdapter(mList_activity);
        mAdapter_activity.setOnItemClickListener((adapter, view, position) -> {
            // Only the two known actType values open anything. Items with any other type ignore
            // taps.
            if ("内部链接".equals(mList_activity.get(position).getActType())) {
                if (mList_activity.get(position) != null) {
                    // The activity id is appended as a query parameter. For example, linkUrl
                    // ".../act" with id 7 opens ".../act?actId=7".
                    startActivity(WebViewActivity.class, mList_activity.get(position).getLinkUrl() + "?actId=" + mList_activity.get(position).getId());
                }
            } else if ("外部链接".equals(mList_activity.get(position).getActType())) {
                // External links are handed to whatever app handles ACTION_VIEW for the parsed
                // URI.
                Intent intentWeb = new Intent();
                intentWeb.setAction("android.intent.action.VIEW");
                Uri content_url = Uri.parse(mList_activity.get(position).getLinkUrl());
                intentWeb.setData(content_url);
                startActivity(intentWeb);
            }
        });
        // Passing `this` as the listener is how PullView reaches onRefresh and onLoadMore.
        pullView = new PullView(this, mList_activity, mAdapter_activity, this);
        pullView.setRefresh(false);
        dialog_net = DialogUtil.getProgressDialog(this, "正在获取...");

        etSearch.setOnEditorActionListener((v, actionId, event) -> {
            // Accepts the keyboard's search action or a hardware Enter key-down. The event is null
            // for IME actions, hence the null check.
            if(actionId == EditorInfo.IME_ACTION_SEARCH||(event != null && event.getKeyCode()==KeyEvent.KEYCODE_ENTER && event.getAction()==KeyEvent.ACTION_DOWN)){
                DeviceUtil.hideKeyboard(this,etSearch);
                // Whitespace-only input shows a toast and sends no request. The query itself is
                // sent untrimmed.
                if(etSearch.getText().toString().trim().length()>0){
                    dialog_net.show();
                    onRefresh();
                }else{
                    showToast("请输入搜索内容");
                }
            }
            // Returning false leaves the editor action unconsumed, so default handling still runs.
            return false;
        });

    }


    @OnClick({R.id.tv_cancel})
    public void onClick() {
        finish();
    }

    @Override
    public void onRefresh() {
        page = 1;
        // Page 1 is requested with the current text, and the first argument is always empty. The
        // progress dialog shown by the search action is dismissed on both success and error.
        ProtocolBill.getInstance().getSearchActListIf("", etSearch.getText().toString(), page + "").subscribe(new NetObserver<ActivityBean>() {
            @Override
            public void onNext(ActivityBean activityBean) {
                dialog_net.dismiss();
                pullView.refreshData(activityBean.getAct_activityList());
            }

            @Override
            public void onError(Throwable e) {
                super.onError(e);
                dialog_net.dismiss();
                pullView.loadFail();
            }
        });
    }

    @Override
    public void onLoadMore() {
        page += 1;
        // Load-more shows no progress dialog and depends only on PullView's own state.
        ProtocolBill.getInstance().getSearchActListIf("", etSearch.getText().toString(), page + "").subscribe(new NetObserver<ActivityBean>() {
            @Override
            public void onNext(ActivityBean activityBean) {
                pullView.refreshData(activityBean.getAct_activityList());
            }

            @Override
            public void onError(Throwable e) {
                super.onError(e);
                // The failed increment is undone, so the next load-more retries the same page. For
                // example, if page 2 fails, page goes back to 1 and the next attempt asks for 2
                // again.
                page -= 1;
                pullView.loadFail();
            }
        });
    }


}
