/*
 * Binds collected activities into the same item_list_activity rows used for plain activity lists.
 * Each collection entry wraps an activity object. When the wrapper holds one, the row gets the
 * screen-derived picture height, the network picture and a status label decided by the begin and
 * end times against the current clock. When it holds none, the row only gets the image call
 * without an address and has its label hidden.
 */
package com.zenvabex.asiangameshz.mine.adapter;

import android.content.Context;
import android.support.annotation.Nullable;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.zenvabex.asiangameshz.api.utils.DateUtil;
import com.zenvabex.asiangameshz.api.utils.Imageloader.ILFactoryUtil;
import com.zenvabex.asiangameshz.api.utils.Imageloader.ILoader;
import com.zenvabex.asiangameshz.api.widget.recyclerview.widget.BaseQuickAdapter;
import com.zenvabex.asiangameshz.api.widget.recyclerview.widget.BaseViewHolder;
import com.zenvabex.asiangameshz.mine.R;
import com.zenvabex.asiangameshz.mine.model.ActivityColBean;
import com.brivabex.pbengineertool.utils.ScreenUtil;

import java.util.List;

public class ActivityColAdapter extends BaseQuickAdapter<ActivityColBean.ActOllectionListBean, BaseViewHolder> {

    private boolean show = true;
    /**
     * Set once in the constructor and reused for every row.
     */
    private int imageHeight = 0;

    public ActivityColAdapter(Context context, @Nullable List<ActivityColBean.ActOllectionListBean> data) {
        super(R.layout.item_list_activity, data);
        // Same formula as the plain activity list: screen width minus twice dim36, over 2.1,
        // truncated; 1080 px wide with dim36 at 36 px gives 480 px.
        imageHeight = (int) (((ScreenUtil.getScreenWidth(context) - context.getResources().getDimensionPixelSize(R.dimen.dim36) * 2) * 1f / 2.1));
    }

    @Override
    protected void convert(BaseViewHolder helper, ActivityColBean.ActOllectionListBean item, int position) {
        // The display fields live on the nested activity, not on the collection entry itself, so
        // everything below reads from newItem.
        ActivityColBean.ActOllectionListBean.ActActivityBean newItem = item.getActActivity();
        if (newItem != null) {
            RelativeLayout rl_activity = helper.getView(R.id.rl_activity);
            LinearLayout.LayoutParams rl_activityll = (LinearLayout.LayoutParams) rl_activity.getLayoutParams();
            rl_activityll.height = imageHeight;
            rl_activity.setLayoutParams(rl_activityll);

            ImageView iv_activity = helper.getView(R.id.iv_activity);
            ILFactoryUtil.getLoader().loadNet(iv_activity, newItem.getPicUrl(), new ILoader.Options(R.drawable.default_activity, R.drawable.default_activity));
            TextView tv_type = helper.getView(R.id.tv_type);
            if (show)
                tv_type.setVisibility(View.VISIBLE);
            else
                tv_type.setVisibility(View.GONE);
            long nowTime = System.currentTimeMillis();
            long activitystartTime = DateUtil.stringToLong(newItem.getBeginDate(), "yyyy-MM-dd HH:mm:ss");
            long activityTime = DateUtil.stringToLong(newItem.getEndDate(), "yyyy-MM-dd HH:mm:ss");
            // Inclusive bounds: being exactly at begin or end counts as in progress, which is the
            // only case marked selected. The label stays visible only for ended entries and is
            // hidden for running and not-started ones.
            if (activityTime >= nowTime && activitystartTime <= nowTime) {
                tv_type.setText("进行中");
                tv_type.setSelected(true);
                tv_type.setVisibility(View.GONE);

            } else if (nowTime > activityTime) {
                tv_type.setText("已结束");
                tv_type.setSelected(false);
            } else if (activitystartTime > nowTime) {
                tv_type.setText("未开始");
                tv_type.setSelected(false);
                tv_type.setVisibility(View.GONE);
            }
        } else {
            // Without a wrapped activity, the picture gets the default_activity options with a
            // null address and the status label is hidden, so the row shows no status at all.
            ILFactoryUtil.getLoader().loadNet(helper.getView(R.id.iv_activity), null, new ILoader.Options(R.drawable.default_activity, R.drawable.default_activity));
            helper.getView(R.id.tv_type).setVisibility(View.GONE);
        }
    }
}
