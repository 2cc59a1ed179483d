/*
 * Binds each feedback entry to a list row, showing its time, content and a reply-status label. The
 * row layout is fixed at construction, and the framework calls convert once per visible item.
 */
package com.zenvabex.asiangameshz.mine.adapter;

import android.support.annotation.Nullable;
import android.widget.TextView;

import com.zenvabex.asiangameshz.api.widget.recyclerview.widget.BaseQuickAdapter;
import com.zenvabex.asiangameshz.api.widget.recyclerview.widget.BaseViewHolder;
import com.zenvabex.asiangameshz.mine.R;
import com.zenvabex.asiangameshz.mine.model.FeedBackBean;

import java.util.List;

public class FeedbackListAdapter extends BaseQuickAdapter<FeedBackBean.EsFeedbackListBean, BaseViewHolder> {
    public FeedbackListAdapter(@Nullable List<FeedBackBean.EsFeedbackListBean> data) {
        super(R.layout.item_list_feed_back, data);
    }

    @Override
    protected void convert(BaseViewHolder helper, FeedBackBean.EsFeedbackListBean esFeedbackListBean, int i) {
        TextView tv_time = helper.getView(R.id.tv_time);
        TextView tv_state = helper.getView(R.id.tv_state);
        TextView tv_content = helper.getView(R.id.tv_content);
        // Status 1 labels the row as replied in the red colour and status 0 as not replied in the
        // t999999 colour. Any other value sets neither text nor colour on the label.
        if (1 == esFeedbackListBean.getStatus()) {
            tv_state.setText("已回复");
            tv_state.setTextColor(mContext.getResources().getColor(R.color.red));
        } else if (0 == esFeedbackListBean.getStatus()) {
            tv_state.setText("未回复");
            tv_state.setTextColor(mContext.getResources().getColor(R.color.t999999));
        }
        tv_time.setText(esFeedbackListBean.getFeedTime());
        tv_content.setText(esFeedbackListBean.getContent());
    }
}
