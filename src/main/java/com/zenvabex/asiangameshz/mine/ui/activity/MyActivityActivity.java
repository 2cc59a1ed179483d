/*
 * Shows the current user's activity list with pull-to-refresh and paging, and opens an entry when
 * it is tapped. initialize binds the views, then initViews sets up the RPC proxy, the adapter and
 * the PullView, shows the progress dialog and calls onRefresh for page 1. onRefresh and onLoadMore
 * build the same request on a TaskScheduleService worker, parse the response with Gson and apply
 * the result on the UI thread with runOnUiThread. Both loaders share the page counter and the list
 * that the adapter and PullView display.
 */
package com.zenvabex.asiangameshz.mine.ui.activity;

import android.app.Dialog;
import android.os.Bundle;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.alipay.mobile.common.rpc.RpcException;
import com.alipay.mobile.framework.LauncherApplicationAgent;
import com.alipay.mobile.framework.MicroApplicationContext;
import com.alipay.mobile.framework.app.ActivityApplication;
import com.alipay.mobile.framework.service.common.RpcService;
import com.alipay.mobile.framework.service.common.TaskScheduleService;
import com.zenvabex.asiangameshz.api.base.BaseCustomActivity;
import com.zenvabex.asiangameshz.api.model.UserInfoManager;
import com.zenvabex.asiangameshz.api.rpc.MineClient;
import com.zenvabex.asiangameshz.api.rpc.model.BaseModel;
import com.zenvabex.asiangameshz.api.rpc.request.EsGetuseractlistifM1PostReq;
import com.zenvabex.asiangameshz.api.utils.DialogUtil;
import com.zenvabex.asiangameshz.api.widget.recyclerview.PullView;
import com.zenvabex.asiangameshz.mine.R;
import com.zenvabex.asiangameshz.mine.adapter.ActivityAdapter;
import com.zenvabex.asiangameshz.mine.model.ActivityBean;
import com.google.gson.Gson;

import java.util.ArrayList;

/**
 * The activity is passed to PullView as its OnTouchUpListener, so the list widget can call back
 * into onRefresh and onLoadMore.
 */
public class MyActivityActivity extends BaseCustomActivity implements View.OnClickListener, PullView.OnTouchUpListener {

    private MicroApplicationContext applicationContext;
    private TaskScheduleService taskService;
    private MineClient mineClient;
    private Gson gson;
    private Dialog dialog_net;
    private LinearLayout llNoData;
    private LinearLayout llNoNet;
    private TextView tvRefresh;
    private ImageView ivleft;
    private PullView pullView;
    private ActivityAdapter mAdapter_activity;
    /**
     * The adapter and PullView are given this same list instance, and the item click looks up its
     * entry by position in it, so these three must stay on one list.
     */
    private ArrayList<ActivityBean.ActActivityListBean> mList_activity = new ArrayList<>();
    /**
     * Page numbers start at 1. onRefresh and onLoadMore take their page number before
     * scheduling.
     */
    private int page = 1;
    /**
     * Holds the app id of the top application as of the last item click; it keeps its previous
     * value when there is no top application.
     */
    private String curId = "";

    public MyActivityActivity() {
        super(R.layout.act_my_activity);
    }

    @Override
    protected void initialize() {
        // initViews uses these fields at once, so they must be bound before it runs.
        ivleft = (ImageView) findViewById(R.id.iv_left);
        llNoData = (LinearLayout) findViewById(R.id.ll_no_data);
        llNoNet = (LinearLayout) findViewById(R.id.ll_no_net);
        tvRefresh = (TextView) findViewById(R.id.tv_refresh);
    }

    @Override
    protected void initViews() {

        dialog_net = DialogUtil.getProgressDialog(this, "正在获取...");

        ivleft.setOnClickListener(this);
        tvRefresh.setOnClickListener(this);

        // Kept in a field because the item click later needs getTopApplication and startApp; the
        // local copy on the next line is used only for the service lookups.
        applicationContext = LauncherApplicationAgent.getInstance().getMicroApplicationContext();
        MicroApplicationContext microAppContext = LauncherApplicationAgent.getInstance().getMicroApplicationContext();
        taskService = microAppContext.findServiceByInterface(TaskScheduleService.class.getName());
        RpcService rpcService = microAppContext.findServiceByInterface(RpcService.class.getName());
        mineClient = rpcService.getRpcProxy(MineClient.class);
        gson = new Gson();
        mAdapter_activity = new ActivityAdapter(this, mList_activity);
        // The launch parameters depend on jumpType: 1 opens a fixed appId with no navigation bar,
        // 2 opens the item's linkUrl with sharing and collecting enabled, and 3 opens the item's
        // own appId.
        mAdapter_activity.setOnItemClickListener((adapter, view, position) -> {
            Bundle param = new Bundle();
            if (1 == mList_activity.get(position).getJumpType()) {
                param.putString("appId", "20190301");
                param.putBoolean("hiddenNavigation", true);
            } else if (2 == mList_activity.get(position).getJumpType()) {
                param.putString("url", mList_activity.get(position).getLinkUrl());
                param.putBoolean("hiddenNavigation",false);
                param.putBoolean("canShare", true);
                param.putBoolean("canCollection", true);
            } else if (3 == mList_activity.get(position).getJumpType()) {
                param.putString("appId", mList_activity.get(position).getAppId());
                param.putBoolean("hiddenNavigation",true);
            } else {
                // Any other jumpType returns here, so nothing is launched and no actId is added.
                return;
            }
            param.putString("actId", mList_activity.get(position).getId());
            // The id of the application now on top becomes the source app id for startApp.
            ActivityApplication curApp = applicationContext.getTopApplication();
            if (null != curApp) {
                curId = curApp.getAppId();
            }
            applicationContext.startApp(curId, "33330006", param);
        });
        // Built after the adapter, because it takes both the list and the adapter.
        pullView = new PullView(this, mList_activity, mAdapter_activity, this);
        // Only the first load and the retry button show this dialog; each refresh outcome
        // dismisses it, but load-more never touches it.
        dialog_net.show();
        onRefresh();
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.iv_left:
                finish();
                break;
            // The retry link on the no-network view reloads from page 1.
            case R.id.tv_refresh:
                dialog_net.show();
                onRefresh();
                break;
            default:
                break;
        }
    }

    @Override
    public void onRefresh() {
        // The page value is copied into a final local because the lambda runs later on another
        // thread, after page may have changed.
        page = 1;
        final int refreshPage = page;
        taskService.parallelExecute(() -> {

            try {
                EsGetuseractlistifM1PostReq req = new EsGetuseractlistifM1PostReq();
                req.userId = UserInfoManager.getInstance().getNowUser(this).getEs_user().getId();
                // pageNo is sent as a string, so page 1 goes out as "1".
                req.pageNo = "" + refreshPage;
                BaseModel result = mineClient.esGetuseractlistifM1Post(req);
                // A code of "0" is success; any other code shows the no-network view and the
                // server's msg.
                if ("0".equals(result.code)) {
                    ActivityBean activityBean = gson.fromJson(result.data, ActivityBean.class);
                    runOnUiThread(() -> {
                        dialog_net.dismiss();
                        llNoNet.setVisibility(View.GONE);
                        llNoData.setVisibility(View.GONE);
                        // An empty result shows the no-data view but is still passed to
                        // refreshData, so rows from an older load are replaced.
                        if (activityBean.getAct_activityList().size() == 0) {
                            llNoData.setVisibility(View.VISIBLE);
                        }
                        pullView.refreshData(activityBean.getAct_activityList());
                    });
                } else {
                    runOnUiThread(() -> {
                        dialog_net.dismiss();
                        llNoData.setVisibility(View.GONE);
                        llNoNet.setVisibility(View.VISIBLE);
                        pullView.loadFail();
                        showToast(result.msg);
                    });
                }
            } catch (RpcException e) {
                // An RpcException gives the same no-network state as a failing code, but with a
                // fixed network-error toast.
                runOnUiThread(() -> {
                    dialog_net.dismiss();
                    llNoData.setVisibility(View.GONE);
                    llNoNet.setVisibility(View.VISIBLE);
                    pullView.loadFail();
                    showToast("网络错误");
                });
            }
        }, "rpc-post");
    }

    @Override
    public void onLoadMore() {
        // page is advanced before the request; from page 2, loadPage becomes 3 and "3" is
        // requested.
        page++;
        final int loadPage = page;
        taskService.parallelExecute(() -> {
            try {
                EsGetuseractlistifM1PostReq req = new EsGetuseractlistifM1PostReq();
                req.userId = UserInfoManager.getInstance().getNowUser(this).getEs_user().getId();
                req.pageNo = "" + loadPage;
                BaseModel result = mineClient.esGetuseractlistifM1Post(req);
                if ("0".equals(result.code)) {
                    ActivityBean activityBean = gson.fromJson(result.data, ActivityBean.class);
                    runOnUiThread(() -> {
                        // On success page stays advanced, and the empty and no-network views are
                        // left as they are.
                        pullView.loadMoreData(activityBean.getAct_activityList());
                    });
                } else {
                    runOnUiThread(() -> {
                        // Rolls back only if no refresh or later load has changed page meanwhile:
                        // if page 3 fails while page is still 3, it goes back to 2 so the next
                        // load asks for 3 again.
                        if (page == loadPage) {
                            page = loadPage - 1;
                        }
                        pullView.loadFail();
                        showToast(result.msg);
                    });
                }
            } catch (RpcException e) {
                runOnUiThread(() -> {
                    if (page == loadPage) {
                        page = loadPage - 1;
                    }
                    pullView.loadFail();
                    showToast("网络错误");
                });
            }
        }, "rpc-post");
    }
}
