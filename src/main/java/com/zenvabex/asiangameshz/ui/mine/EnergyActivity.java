/*
 * Shows the current user's energy total and a paged list of energy records. initViews sets up the
 * header and requests the total once. It wires the record adapter and a PullView around the shared
 * mList_record, shows the progress dialog and calls onRefresh for the first page. onRefresh and
 * onLoadMore share the page counter: refresh resets it to 1, and load more advances it and rolls
 * it back on failure.
 */
package com.zenvabex.asiangameshz.ui.mine;

import android.app.Dialog;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.OnClick;

import com.zenvabex.asiangameshz.R;
import com.zenvabex.asiangameshz.adapter.EnergyRecordAdapter;
import com.zenvabex.asiangameshz.base.BaseActivity;
import com.zenvabex.asiangameshz.data.UserInfoManager;
import com.zenvabex.asiangameshz.data.bean.EnergyBean;
import com.zenvabex.asiangameshz.data.bean.EnergyListBean;
import com.zenvabex.asiangameshz.data.net.NetObserver;
import com.zenvabex.asiangameshz.data.net.ProtocolBill;
import com.zenvabex.asiangameshz.util.DialogUtil;
import com.brivabex.pbengineertool.views.recyclerview.PullView;
import com.brivabex.pbengineertool.views.recyclerview.widget.BaseQuickAdapter;

import java.util.ArrayList;

public class EnergyActivity extends BaseActivity implements PullView.OnTouchUpListener,
        BaseQuickAdapter.OnItemClickListener{
    @BindView(R.id.iv_left)
    ImageView ivLeft;
    @BindView(R.id.tv_title)
    TextView tvTitle;
    @BindView(R.id.v_divider)
    View vDivider;
    @BindView(R.id.tv_energy)
    TextView tvEnergy;
    /**
     * Backing list passed to both the adapter and the PullView, so both work on the same records.
     */
    private ArrayList<EnergyListBean.EsIntegralListBean> mList_record = new ArrayList<>();
    private EnergyRecordAdapter mAdapter_record;
    private PullView pullView;//刷新
    private Dialog dialog_net;//网络状态显示
    /**
     * Number of the last requested record page; onRefresh sets it to 1 and onLoadMore moves it
     * forward.
     */
    private int page = 1;//记录页数
    public EnergyActivity() {
        super(R.layout.act_my_energy);
    }

    @Override
    protected void initViews() {
        ivLeft.setImageResource(R.drawable.btn_back);
        tvTitle.setText("我的能量");
        vDivider.setVisibility(View.GONE);
        dialog_net = DialogUtil.getProgressDialog(this, "正在获取...");
        // The total is fetched separately from the record list, and only onNext is handled, so
        // tvEnergy is left unchanged if this request fails.
        ProtocolBill.getInstance().getIntegralCountIf(UserInfoManager.getInstance().getNowUser().getEs_user().getId())
        .subscribe(new NetObserver<EnergyBean>() {
            @Override
            public void onNext(EnergyBean energyBean) {
                // Appending an empty string turns the count into text before it is displayed.
                tvEnergy.setText(energyBean.getEs_integral_count().getIntegralCount()+"");
            }
        });
        mAdapter_record = new EnergyRecordAdapter(mList_record);
        mAdapter_record.setOnItemClickListener(this);
        // This activity is passed as the PullView.OnTouchUpListener, so the PullView drives the
        // refresh and load-more methods below.
        pullView = new PullView(this,mList_record,mAdapter_record,this);
        // The dialog is shown only for the first load; the onRefresh observer dismisses it on both
        // success and error.
        dialog_net.show();
        onRefresh();
    }


    @OnClick({R.id.iv_left})
    public void onClick() {
        finish();
    }

    @Override
    public void onRefresh() {
        // Starting again from page 1 means the next load more asks for page 2.
        page = 1;
        ProtocolBill.getInstance()
                .getIntegralListIf(UserInfoManager.getInstance().getNowUser().getEs_user().getId(),page+"")
        .subscribe(new NetObserver<EnergyListBean>() {
            @Override
            public void onNext(EnergyListBean energyListBean) {
                dialog_net.dismiss();
                pullView.refreshData(energyListBean.getEs_integralList());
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

        // The pre-increment advances page before the request string is built, so after a refresh
        // of page 1 this asks for page 2.
        ProtocolBill.getInstance()
                .getIntegralListIf(UserInfoManager.getInstance().getNowUser().getEs_user().getId(),(++page)+"")
                .subscribe(new NetObserver<EnergyListBean>() {
                    @Override
                    public void onNext(EnergyListBean energyListBean) {
                        pullView.loadMoreData(energyListBean.getEs_integralList());
                    }

                    @Override
                    public void onError(Throwable e) {
                        super.onError(e);
                        // Undoes the increment so the failed page is asked for again; for example,
                        // if page 2 fails, page returns to 1 and the next load more requests 2
                        // again.
                        page--;
                        pullView.loadFail();
                    }
                });
    }

    /**
     * Item taps are received here but do nothing.
     */
    @Override
    public void onItemClick(BaseQuickAdapter adapter, View view, int position) {

    }
}
