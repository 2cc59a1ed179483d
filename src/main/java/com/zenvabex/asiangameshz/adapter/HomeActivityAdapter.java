/*
 * Binds activity entries to item_list_activity rows for the home list. It loads each entry's
 * picture from the network with default_activity as placeholder and error image, and sets a status
 * text from the begin and end dates against the current time. Row height is left to the layout,
 * and the status label is hidden on every row.
 */
package com.zenvabex.asiangameshz.adapter;

import android.support.annotation.Nullable;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.zenvabex.asiangameshz.R;
import com.zenvabex.asiangameshz.mine.model.ActivityBean;
import com.zenvabex.asiangameshz.api.utils.DateUtil;
import com.zenvabex.asiangameshz.api.utils.Imageloader.ILFactoryUtil;
import com.zenvabex.asiangameshz.api.utils.Imageloader.ILoader;
import com.zenvabex.asiangameshz.api.widget.recyclerview.widget.BaseQuickAdapter;
import com.zenvabex.asiangameshz.api.widget.recyclerview.widget.BaseViewHolder;

import java.util.List;

public class HomeActivityAdapter extends BaseQuickAdapter<ActivityBean.ActActivityListBean, BaseViewHolder> {
    public HomeActivityAdapter(@Nullable List<ActivityBean.ActActivityListBean> data) {
        super(R.layout.item_list_activity, data);
    }


    @Override
    protected void convert(BaseViewHolder helper, ActivityBean.ActActivityListBean item, int position) {
        ImageView iv_activity = helper.getView(R.id.iv_activity);
        ILFactoryUtil.getLoader().loadNet(iv_activity, item.getPicUrl(), new ILoader.Options(R.drawable.default_activity, R.drawable.default_activity));

        TextView tv_type = helper.getView(R.id.tv_type);

        // The label is hidden on every row; the text and selected state set below still apply to
        // the view.
        tv_type.setVisibility(View.GONE);

        long nowTime = System.currentTimeMillis();
        long activitystartTime = DateUtil.stringToLong(item.getBeginDate(), "yyyy-MM-dd HH:mm:ss");
        long activityTime = DateUtil.stringToLong(item.getEndDate(), "yyyy-MM-dd HH:mm:ss");

        // An entry is in progress when start <= now <= end, inclusive. Past the end it is ended,
        // and before the start it is not started. Only the in-progress case marks the label
        // selected.
        if (activityTime >= nowTime && activitystartTime <= nowTime) {
            //进行中
            tv_type.setText("进行中");
            tv_type.setSelected(true);
        } else if (nowTime > activityTime) {
            //已结束
            tv_type.setText("已结束");
            tv_type.setSelected(false);
        } else if (activitystartTime > nowTime) {
            //未开始
            tv_type.setText("未开始");
            tv_type.setSelected(false);
        }
    }
}
