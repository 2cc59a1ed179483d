/*
 * Binds energy records to item_list_energy_record rows, showing a source description, the
 * behaviour time and the gained amount, with a divider under every row but the last.
 */
package com.zenvabex.asiangameshz.adapter;

import android.support.annotation.Nullable;
import android.view.View;
import android.widget.TextView;

import com.zenvabex.asiangameshz.R;
import com.zenvabex.asiangameshz.data.bean.EnergyListBean;
import com.brivabex.pbengineertool.views.recyclerview.widget.BaseQuickAdapter;
import com.brivabex.pbengineertool.views.recyclerview.widget.BaseViewHolder;

import java.util.List;

/**
 * 能量记录Adapter
 */
public class EnergyRecordAdapter extends BaseQuickAdapter<EnergyListBean.EsIntegralListBean, BaseViewHolder> {

    public EnergyRecordAdapter(@Nullable List<EnergyListBean.EsIntegralListBean> data) {
        super(R.layout.item_list_energy_record, data);
    }

    @Override
    protected void convert(BaseViewHolder helper, EnergyListBean.EsIntegralListBean item, int position) {
        TextView tv_get_energy = helper.getView(R.id.tv_get_energy);
        TextView tv_get_time = helper.getView(R.id.tv_get_time);
        TextView tv_energy = helper.getView(R.id.tv_energy);
        View view_divider = helper.getView(R.id.view_divider);

        // The divider is hidden on the last row only, so the list does not end with a separator
        // line.
        if (position == mData.size() - 1) {
            view_divider.setVisibility(View.GONE);
        } else {
            view_divider.setVisibility(View.VISIBLE);
        }

        // Type 1 is a sign-in reward and type 2 a step exchange; any other type leaves the text
        // the view already holds.
        if (1 == item.getType()) {
            tv_get_energy.setText("签到获取能量奖励");
        } else if (2 == item.getType()) {
            tv_get_energy.setText("步数兑换获取能量");
        }
        tv_get_time.setText(item.getBehaviorTime());
        // Amounts are always shown as gains with a leading plus sign.
        tv_energy.setText("+" + item.getIntegral());
    }
}
