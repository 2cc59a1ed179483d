/*
 * Binds push messages to item_list_message rows with title, send date and content, and marks title
 * and time as selected once the message has been read.
 */
package com.zenvabex.asiangameshz.adapter;

import android.support.annotation.Nullable;
import android.text.TextUtils;
import android.widget.TextView;

import com.zenvabex.asiangameshz.R;
import com.zenvabex.asiangameshz.data.bean.MessageBean;
import com.zenvabex.asiangameshz.api.widget.recyclerview.widget.BaseQuickAdapter;
import com.zenvabex.asiangameshz.api.widget.recyclerview.widget.BaseViewHolder;

import java.util.List;

public class MessageAdapter extends BaseQuickAdapter<MessageBean.EsMessageListBean, BaseViewHolder> {
    public MessageAdapter(@Nullable List<MessageBean.EsMessageListBean> data) {
        super(R.layout.item_list_message, data);
    }


    @Override
    protected void convert(BaseViewHolder helper, MessageBean.EsMessageListBean item, int position) {
        TextView tv_title = helper.getView(R.id.tv_title);
        TextView tv_time = helper.getView(R.id.tv_time);
        TextView tv_message = helper.getView(R.id.tv_message);

        tv_title.setText(item.getPushTitle());

        if (!TextUtils.isEmpty(item.getSendTime())) {
            // Only the text before the first space is kept, so "A B" shows as "A"; an empty or
            // null time shows blank.
            tv_time.setText(item.getSendTime().split(" ")[0]);
        } else {
            tv_time.setText("");
        }

        tv_message.setText(item.getPushContent());

        // Both views follow the read flag on every bind, so a recycled row never keeps a previous
        // message's state.
        tv_title.setSelected(item.isRead());
        tv_time.setSelected(item.isRead());
    }
}
