/*
 * Fills item_list_energy_record rows with one energy change each: its flag text, its time text and
 * the signed amount. The divider is set visible on every bind.
 */
package com.zenvabex.asiangameshz.mine.adapter;

import android.support.annotation.Nullable;
import android.view.View;
import android.widget.TextView;

import com.zenvabex.asiangameshz.api.widget.recyclerview.widget.BaseQuickAdapter;
import com.zenvabex.asiangameshz.api.widget.recyclerview.widget.BaseViewHolder;
import com.zenvabex.asiangameshz.mine.R;
import com.zenvabex.asiangameshz.mine.model.EnergyListBean;

import java.util.List;

public class EnergyRecordAdapter extends BaseQuickAdapter<EnergyListBean.EsIntegralListBean, BaseViewHolder> {

    public EnergyRecordAdapter(@Nullable List<EnergyListBean.EsIntegralListBean> data) {
        super(R.layout.item_list_energy_record, data);
    }

    @Override
    protected void convert(BaseViewHolder helper, EnergyListBean.EsIntegralListBean item, int position) {

        TextView tv_get_energy = helper.getView(R.id.tv_get_energy);
        TextView tv_get_time = helper.getView(R.id.tv_get_time);
        TextView tv_energy = helper.getView(R.id.tv_energy);
        helper.getView(R.id.view_divider).setVisibility(View.VISIBLE);
        tv_get_energy.setText(item.getIntegralFlag());
        tv_get_time.setText(item.getBehaviorTime());
        // A "+" is added unless the amount's text already contains "-": 5 shows "+5", -3 shows
        // "-3", and 0 shows "+0".
        tv_energy.setText(((item.getIntegral() + "").contains("-") ? "" : "+") + item.getIntegral());

    }
}
