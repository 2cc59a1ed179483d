package com.zenvabex.asiangameshz.ui.mine;

import android.app.Dialog;
import android.content.Intent;
import android.net.Uri;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.OnClick;

import com.zenvabex.asiangameshz.R;
import com.zenvabex.asiangameshz.adapter.ActivityAdapter;
import com.zenvabex.asiangameshz.base.BaseActivity;
import com.zenvabex.asiangameshz.data.UserInfoManager;
import com.zenvabex.asiangameshz.data.bean.ActivityBean;
import com.zenvabex.asiangameshz.data.net.NetObserver;
import com.zenvabex.asiangameshz.data.net.ProtocolBill;
import com.zenvabex.asiangameshz.util.DialogUtil;
import com.brivabex.pbengineertool.views.recyclerview.PullView;

import java.util.ArrayList;

/**
 * Lists the current user's activities page by page in a PullView, which calls back onRefresh and
 * onLoadMore through OnTouchUpListener. The page field holds the last requested page: refresh
 * resets it to 1, load-more advances it and steps it back on failure. A tap opens the activity's
 * link either in WebViewActivity or in an outside app, depending on its actType.
 */
public class MyActivityActivity extends BaseActivity implements PullView.OnTouchUpListener {
    @BindView(R.id.iv_left)
    ImageView ivLeft;
    @BindView(R.id.tv_title)
    TextView tvTitle;
    @BindView(R.id.v_divider)
    View vDivider;
    private ActivityAdapter mAdapter_activity;
    /**
     * The same list backs the adapter and the PullView, and the click handler indexes into it by
     * adapter position.
     */
    private ArrayList<ActivityBean.ActActivityListBean> mList_activity = new ArrayList<>();
    private PullView pullView;
    private Dialog dialog_net;
    /**
     * Page numbers start at 1 and are sent to the server as strings.
     */
    private int page = 1;

    public MyActivityActivity() {
        super(R.layout.act_my_activity);
    }

    @Override
    protected void initViews() {
        ivLeft.setImageResource(R.drawable.btn_back);
        tvTitle.setText("我的活动");
        vDivider.setVisibility(View.GONE);
        dialog_net = DialogUtil.getProgressDialog(this, "正在获取...");
        mAdapter_activity = new ActivityAdapter(mList_activity);
        mAdapter_activity.setOnItemClickListener((adapter, view, position) -> {
            // Internal links open in WebViewActivity with the activity id appended as a query; for
            // example, linkUrl L and id 7 give "L?actId=7".
            if ("内部链接".equals(mList_activity.get(position).getActType())) {
                if (mList_activity.get(position) != null) {
                    startActivity(WebViewActivity.class, mList_activity.get(position).getLinkUrl() + "?actId=" + mList_activity.get(position).getId());
                }
            } else if ("外部链接".equals(mList_activity.get(position).getActType())) {
                // External links are handed to whichever installed app handles a VIEW intent for
                // the parsed URI. Any other actType makes the tap do nothing.
                Intent intentWeb = new Intent();
                intentWeb.setAction("android.intent.action.VIEW");
                Uri content_url = Uri.parse(mList_activity.get(position).getLinkUrl());
                intentWeb.setData(content_url);
                startActivity(intentWeb);
            }
        });
        pullView = new PullView(this, mList_activity, mAdapter_activity, this);
        // The progress dialog covers only the first load. Later pulls call onRefresh without
        // showing it, and dismissing a dialog that is not showing does nothing.
        dialog_net.show();
        onRefresh();
    }

    @OnClick({R.id.iv_left})
    public void onClick() {
        finish();
    }

    @Override
    public void onRefresh() {
        // A refresh always starts over from the first page, whatever page load-more had reached.
        page = 1;
        ProtocolBill.getInstance().getUserActListIf(UserInfoManager.getInstance().getNowUser().getEs_user().getId(),
                page + "").subscribe(new NetObserver<ActivityBean>() {
            @Override
            public void onNext(ActivityBean activityBean) {
                // The dialog is dismissed in both outcomes, so a failed first load does not leave
                // it up.
                pullView.refreshData(activityBean.getAct_activityList());
                dialog_net.dismiss();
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
        // The page is incremented before the request so that the call asks for the next page.
        page++;
        ProtocolBill.getInstance().getUserActListIf(UserInfoManager.getInstance().getNowUser().getEs_user().getId(),
                page + "").subscribe(new NetObserver<ActivityBean>() {
            @Override
            public void onNext(ActivityBean activityBean) {
                pullView.loadMoreData(activityBean.getAct_activityList());
            }

            @Override
            public void onError(Throwable e) {
                super.onError(e);
                // Rolls the counter back so the next load-more retries the same page: if page 3
                // fails, page returns to 2 and the next attempt asks for 3 again.
                page--;
                pullView.loadFail();
            }
        });
    }
}
