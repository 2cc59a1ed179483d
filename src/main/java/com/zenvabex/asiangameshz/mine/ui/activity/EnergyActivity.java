/*
 * Shows the current user's energy total and a paged list of energy records. initViews attaches
 * listeners to the views found in initialize and looks up the task and RPC services. It then
 * starts two background calls: one writes the total into tvEnergy, the other (onRefresh) loads
 * page 1 of the record list into the PullView. The PullView gets this activity as its listener, so
 * its onRefresh and onLoadMore callbacks drive the list requests. Each request runs on the task
 * service and touches views only inside runOnUiThread, and page is the state shared between
 * refresh and load-more.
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
import com.zenvabex.asiangameshz.api.model.EnergyBean;
import com.zenvabex.asiangameshz.api.model.UserInfoManager;
import com.zenvabex.asiangameshz.api.rpc.MineClient;
import com.zenvabex.asiangameshz.api.rpc.model.BaseModel;
import com.zenvabex.asiangameshz.api.rpc.request.EsGetintegralcountifM1PostReq;
import com.zenvabex.asiangameshz.api.rpc.request.EsGetintegrallistifM1PostReq;
import com.zenvabex.asiangameshz.api.utils.DialogUtil;
import com.zenvabex.asiangameshz.api.widget.recyclerview.PullView;
import com.zenvabex.asiangameshz.mine.R;
import com.zenvabex.asiangameshz.mine.adapter.EnergyRecordAdapter;
import com.zenvabex.asiangameshz.mine.model.EnergyListBean;
import com.google.gson.Gson;

import java.util.ArrayList;

/**
 * @describe:我的能量
 * @fileName:EnergyActivity
 */
public class EnergyActivity extends BaseCustomActivity implements PullView.OnTouchUpListener, View.OnClickListener {

    private ImageView ivLeft;
    private TextView tvEnergy, tvRefresh;
    private LinearLayout llNoData, llNoNet;
    private Dialog dialog_net;
    private PullView pullView;
    private EnergyRecordAdapter mAdapter_record;
    /**
     * Backing list shared by the adapter and the PullView, both built over this same instance in
     * initViews; reassigning the field would leave them on the old list.
     */
    private ArrayList<EnergyListBean.EsIntegralListBean> mList_record = new ArrayList<>();
    /**
     * Number of the last list page requested: reset to 1 by onRefresh, raised by onLoadMore, and
     * rolled back when a load-more fails.
     */
    private int page = 1;
    //RPC服务
    private MineClient mineClient;
    //GSON对象
    private Gson gson;
    private TaskScheduleService taskService;

    public EnergyActivity() {
        super(R.layout.act_my_energy);
    }

    @Override
    protected void initialize() {
        ivLeft = (ImageView) findViewById(R.id.iv_left);
        tvEnergy = (TextView) findViewById(R.id.tv_energy);
        llNoData = (LinearLayout) findViewById(R.id.ll_no_data);
        llNoNet = (LinearLayout) findViewById(R.id.ll_no_net);
        tvRefresh = (TextView) findViewById(R.id.tv_refresh);
    }

    @Override
    protected void initViews() {
        dialog_net = DialogUtil.getProgressDialog(this, "正在获取...");
        ivLeft.setOnClickListener(this);
        tvRefresh.setOnClickListener(this);

        MicroApplicationContext microAppContext =
                LauncherApplicationAgent.getInstance().getMicroApplicationContext();
        // Both services are looked up before any request starts, because onRefresh and onLoadMore
        // rely on taskService and mineClient being set.
        taskService = (TaskScheduleService) microAppContext.findServiceByInterface(TaskScheduleService.class.getName());

        RpcService rpcService = (RpcService) microAppContext.findServiceByInterface(RpcService.class.getName());
        mineClient = rpcService.getRpcProxy(MineClient.class);
        gson = new Gson();
        // Fetches the energy total on its own task, independent of the list request started below.
        // Code "0" means success, and result.data is parsed into EnergyBean off the UI thread.
        // Failures only show a toast and leave tvEnergy unchanged, and this request never
        // dismisses dialog_net.
        taskService.parallelExecute(() -> {
            try {
                EsGetintegralcountifM1PostReq req = new EsGetintegralcountifM1PostReq();
                req.userId = UserInfoManager.getInstance().getNowUser(EnergyActivity.this).getEs_user().getId();
                BaseModel result = mineClient.esGetintegralcountifM1Post(req);
                if ("0".equals(result.code)) {
                    EnergyBean energyBean = gson.fromJson(result.data, EnergyBean.class);
                    // Concatenating with "" makes a String, so the text form of setText is used
                    // whatever type the count has.
                    runOnUiThread(() ->
                        tvEnergy.setText(energyBean.getEs_integral_count().getIntegralCount() + "")
                    );
                } else {
                    runOnUiThread(() ->
                        showToast(result.msg)
                    );
                }
            } catch (RpcException e) {
                runOnUiThread(() ->
                     showToast("网络错误")
                );
            }
        }, "rpc-post");
        // The adapter and PullView must exist before onRefresh runs, since its success and failure
        // callbacks call pullView.
        mAdapter_record = new EnergyRecordAdapter(mList_record);
        pullView = new PullView(this, mList_record, mAdapter_record, this);
        // Shown here and on tv_refresh; dismissed by the list request's success or failure
        // callback.
        dialog_net.show();
        onRefresh();
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.iv_left://返回
                finish();
                break;
            case R.id.tv_refresh://刷新数据
                dialog_net.show();
                onRefresh();
                break;
        }
    }

    @Override
    public void onRefresh() {
        // A refresh always restarts from page 1. The value is copied into refreshPage so the task
        // sends the page current at the call, not a later value of the field.
        page = 1;
        final int refreshPage = page;
        taskService.parallelExecute(() -> {
            try {
                EsGetintegrallistifM1PostReq req = new EsGetintegrallistifM1PostReq();
                req.userId = UserInfoManager.getInstance().getNowUser(EnergyActivity.this).getEs_user().getId();
                req.pageNo = "" + refreshPage;
                BaseModel result = mineClient.esGetintegrallistifM1Post(req);
                if ("0".equals(result.code)) {
                    EnergyListBean energyListBean = gson.fromJson(result.data, EnergyListBean.class);
                    runOnUiThread(() -> {
                        dialog_net.dismiss();
                        llNoNet.setVisibility(View.GONE);
                        llNoData.setVisibility(View.GONE);
                        // An empty first page shows the no-data view, yet the empty list is still
                        // passed to refreshData.
                        if(energyListBean.getEs_integralList().size() == 0) {
                            llNoData.setVisibility(View.VISIBLE);
                        }
                        pullView.refreshData(energyListBean.getEs_integralList());
                    });
                } else {
                    // The error-code and RpcException paths both hide no-data, show the no-network
                    // view, dismiss the dialog and report the failure to the PullView; they differ
                    // only in the toast text.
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
        // The page is raised before the request, for example from 1 to 2, and loadPage keeps that
        // value for the task and its failure callbacks.
        page++;
        final int loadPage = page;
        taskService.parallelExecute(() -> {
            try {
                EsGetintegrallistifM1PostReq req = new EsGetintegrallistifM1PostReq();
                req.userId = UserInfoManager.getInstance().getNowUser(EnergyActivity.this).getEs_user().getId();
                req.pageNo = "" + loadPage;
                BaseModel result = mineClient.esGetintegrallistifM1Post(req);
                // On success page keeps the raised value, so the next load-more asks for the
                // following page.
                if ("0".equals(result.code)) {
                    EnergyListBean energyListBean = gson.fromJson(result.data, EnergyListBean.class);
                    runOnUiThread(() ->
                        pullView.loadMoreData(energyListBean.getEs_integralList())
                    );
                } else {
                    runOnUiThread(() -> {
                        // If page still equals loadPage, it goes back one (2 back to 1), so the
                        // next load-more asks for page 2 again. If a refresh has since reset page
                        // to 1, or another load-more raised it further, the values differ and page
                        // is left alone. The check runs on the UI thread, against the field's
                        // value at that time.
                        if (page == loadPage) {
                            page = loadPage - 1;
                        }
                        pullView.loadFail();
                        showToast(result.msg);
                    });
                }
            } catch (RpcException e) {
                runOnUiThread(() -> {
                    // Same rollback as the error-code branch above.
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
