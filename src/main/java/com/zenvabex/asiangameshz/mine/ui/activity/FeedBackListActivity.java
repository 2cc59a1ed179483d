/*
 * Lists the signed-in user's feedback entries in a pull-to-refresh view and opens the detail
 * screen for a tapped entry. Setup builds the adapter and PullView over one shared list, shows a
 * progress dialog and starts the first load. Each refresh fetches the list for the user id on a
 * background task, parses the response data with Gson, and posts back to the UI thread to switch
 * the empty and network-error panels. Load-more always ends as a failure, because the request has
 * no paging field.
 */
package com.zenvabex.asiangameshz.mine.ui.activity;

import android.app.Dialog;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.alipay.mobile.common.rpc.RpcException;
import com.alipay.mobile.framework.LauncherApplicationAgent;
import com.alipay.mobile.framework.MicroApplicationContext;
import com.alipay.mobile.framework.service.common.RpcService;
import com.alipay.mobile.framework.service.common.TaskScheduleService;
import com.zenvabex.asiangameshz.api.base.BaseCustomActivity;
import com.zenvabex.asiangameshz.api.model.UserInfoManager;
import com.zenvabex.asiangameshz.api.rpc.MineClient;
import com.zenvabex.asiangameshz.api.rpc.model.BaseModel;
import com.zenvabex.asiangameshz.api.rpc.request.EsGetFeedbackPostReq;
import com.zenvabex.asiangameshz.api.utils.DialogUtil;
import com.zenvabex.asiangameshz.api.widget.recyclerview.PullView;
import com.zenvabex.asiangameshz.mine.R;
import com.zenvabex.asiangameshz.mine.adapter.FeedbackListAdapter;
import com.zenvabex.asiangameshz.mine.model.FeedBackBean;
import com.google.gson.Gson;

import java.util.ArrayList;

public class FeedBackListActivity extends BaseCustomActivity implements PullView.OnTouchUpListener, View.OnClickListener {

    private ImageView ivLeft;
    private PullView pullView;
    private FeedbackListAdapter mAdapter;
    /**
     * Shared backing list: both the adapter and PullView are built on it, and item clicks read
     * from it by position.
     */
    private ArrayList<FeedBackBean.EsFeedbackListBean> mListFeedback = new ArrayList<>();
    private TaskScheduleService taskService;
    private Gson gson;
    private Dialog dialog_net;
    private MineClient mineClient;
    private LinearLayout llNoData;
    private LinearLayout llNoNet;
    private TextView tvRefresh;
    private TextView tv_right;

    public FeedBackListActivity() {
        super(R.layout.act_feed_back_list);
    }

    @Override
    protected void initialize() {

        ivLeft = findViewById(R.id.iv_left);
        llNoData = findViewById(R.id.ll_no_data);
        llNoNet = findViewById(R.id.ll_no_net);
        tvRefresh = findViewById(R.id.tv_refresh);
        tv_right = findViewById(R.id.tv_right);
    }

    @Override
    protected void initViews() {
        ivLeft.setOnClickListener(this);
        tv_right.setOnClickListener(this);
        tvRefresh.setOnClickListener(this);
        dialog_net = DialogUtil.getProgressDialog(this, "正在获取...");
        MicroApplicationContext microAppContext = LauncherApplicationAgent.getInstance().getMicroApplicationContext();
        taskService = (TaskScheduleService) microAppContext.findServiceByInterface(TaskScheduleService.class.getName());
        RpcService rpcService = (RpcService) microAppContext.findServiceByInterface(RpcService.class.getName());
        mineClient = rpcService.getRpcProxy(MineClient.class);
        gson = new Gson();
        // The adapter has to exist before the PullView that takes it, and both have to exist
        // before onRefresh, whose UI callbacks use pullView.
        mAdapter = new FeedbackListAdapter(mListFeedback);
        pullView = new PullView(this, mListFeedback, mAdapter, this);
        // onRefresh never shows the dialog itself, so only this first load and the retry button
        // show it, while every result path dismisses it.
        dialog_net.show();
        onRefresh();

        mAdapter.setOnItemClickListener((adapter, view, position) -> {
            startActivity(FeedBackDetailActivity.class, mListFeedback.get(position));
        });
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.iv_left:
                finish();
                break;
            case R.id.tv_right:
                startActivity(FeedBackActivity.class);
                break;
            // Retry from the network-error panel, showing the progress dialog again before
            // reloading.
            case R.id.tv_refresh:
                dialog_net.show();
                onRefresh();
                break;
        }
    }

    @Override
    public void onRefresh() {
        taskService.parallelExecute(() -> {
            try {
                EsGetFeedbackPostReq req = new EsGetFeedbackPostReq();
                // Needs a stored current user, because the request carries only that user's id.
                req.userId = UserInfoManager.getInstance().getNowUser(FeedBackListActivity.this).getEs_user().getId();
                BaseModel result = mineClient.esGetFeedbackPost(req);
                if ("0".equals(result.code)) {
                    // The response is parsed off the UI thread, and only the view updates are
                    // posted back.
                    FeedBackBean feedBackBean = gson.fromJson(result.data, FeedBackBean.class);
                    runOnUiThread(() -> {
                        dialog_net.dismiss();
                        llNoNet.setVisibility(View.GONE);
                        llNoData.setVisibility(View.GONE);
                        // An empty list shows the no-data panel but is still passed to
                        // refreshData, so the list shows zero items.
                        if (feedBackBean.getEs_feedbackList().size() == 0) {
                            llNoData.setVisibility(View.VISIBLE);
                        }
                        pullView.refreshData(feedBackBean.getEs_feedbackList());
                    });
                } else {
                    // A non-zero code is handled the same way as a network failure: the no-network
                    // panel is shown and PullView is told the load failed, followed by the
                    // server's message.
                    runOnUiThread(() -> {
                        llNoData.setVisibility(View.GONE);
                        llNoNet.setVisibility(View.VISIBLE);
                        dialog_net.dismiss();
                        pullView.loadFail();
                        showToast(result.msg);
                    });
                }
            } catch (RpcException e) {
                runOnUiThread(() -> {
                    llNoData.setVisibility(View.GONE);
                    llNoNet.setVisibility(View.VISIBLE);
                    dialog_net.dismiss();
                    pullView.loadFail();
                    showToast("网络错误");
                });
            }
        }, "rpc-post");
    }

    @Override
    public void onLoadMore() {
        // The request carries only a user id and no page, so a load-more gesture is ended at once
        // as failed.
        pullView.loadFail();
    }
}
