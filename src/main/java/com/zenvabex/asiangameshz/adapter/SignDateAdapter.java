/*
 * Binds sign-in calendar days to item_list_sign_date cells. Today shows an icon in place of the
 * date, and future days drop the select_sign_date background. Days with a point value show it and
 * mark the date selected.
 */
package com.zenvabex.asiangameshz.adapter;

import android.support.annotation.Nullable;
import android.text.TextUtils;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.zenvabex.asiangameshz.R;
import com.zenvabex.asiangameshz.data.bean.SignDateBean;
import com.zenvabex.asiangameshz.api.widget.recyclerview.widget.BaseQuickAdapter;
import com.zenvabex.asiangameshz.api.widget.recyclerview.widget.BaseViewHolder;

import java.util.List;

/**
 * 签到日期Adapter
 */

public class SignDateAdapter extends BaseQuickAdapter<SignDateBean, BaseViewHolder> {

    public SignDateAdapter(@Nullable List<SignDateBean> data) {
        super(R.layout.item_list_sign_date, data);
    }

    @Override
    protected void convert(BaseViewHolder helper, SignDateBean item, int position) {
        TextView tv_date = helper.getView(R.id.tv_date);
        ImageView iv_today = helper.getView(R.id.iv_today);
        TextView tv_point = helper.getView(R.id.tv_point);

        // Today hides the date text entirely, so its background and selected state below have no
        // visible effect for that cell.
        if (item.isToday()) {
            tv_date.setVisibility(View.GONE);
            iv_today.setVisibility(View.VISIBLE);
        } else {
            tv_date.setVisibility(View.VISIBLE);
            iv_today.setVisibility(View.GONE);
            tv_date.setText(item.getDate());
        }

        // Every branch sets visibility and background explicitly, so recycled cells do not keep a
        // previous day's look.
        if (item.isFuture()) {
            tv_date.setBackgroundColor(mContext.getResources().getColor(R.color.transparent));
        } else {
            tv_date.setBackgroundResource(R.drawable.select_sign_date);
        }

        // An empty or null point counts as not earned: blank text and an unselected date.
        if (TextUtils.isEmpty(item.getPoint())) {
            tv_point.setText("");
            tv_date.setSelected(false);
        } else {
            tv_point.setText("+" + item.getPoint());
            tv_date.setSelected(true);
        }
    }
}
