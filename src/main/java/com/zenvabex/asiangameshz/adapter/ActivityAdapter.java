/*
 * Binds activity entries to item_list_activity rows. Each row is stretched to a banner height that
 * the constructor fixes once, and its picture is loaded from the network with default_activity as
 * placeholder and error image. A status label comes from the entry's begin and end dates compared
 * with the current time.
 */
package com.zenvabex.asiangameshz.adapter;

import android.support.annotation.Nullable;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.zenvabex.asiangameshz.R;
import com.zenvabex.asiangameshz.base.BaseApplication;
import com.zenvabex.asiangameshz.data.bean.ActivityBean;
import com.zenvabex.asiangameshz.util.DateUtil;
import com.brivabex.pbengineertool.utils.Imageloader.ILFactoryUtil;
import com.brivabex.pbengineertool.utils.Imageloader.ILoader;
import com.brivabex.pbengineertool.views.recyclerview.widget.BaseQuickAdapter;
import com.brivabex.pbengineertool.views.recyclerview.widget.BaseViewHolder;

import java.util.List;

public class ActivityAdapter extends BaseQuickAdapter<ActivityBean.ActActivityListBean, BaseViewHolder> {

    /**
     * Whether rows show the status label. It stays true when the one-argument constructor is used.
     */
    private boolean show = true;
    private int imageHeight = 0;

    public ActivityAdapter(@Nullable List<ActivityBean.ActActivityListBean> data) {
        super(R.layout.item_list_activity, data);

        // Available width is the value of getmWidth minus the dim36 margin on both sides. The
        // height keeps a 972:426 ratio, so a width of 1000 px gives (int)(1000 / 972 * 426) = 438.
        int width = BaseApplication.getInstance().getmWidth() - BaseApplication.getInstance().getApplicationContext().getResources().getDimensionPixelSize(R.dimen.dim36) * 2;
        imageHeight = (int) (width * 1.0f / 972 * 426);
    }

    public ActivityAdapter(@Nullable List<ActivityBean.ActActivityListBean> data, boolean show) {
        super(R.layout.item_list_activity, data);
        this.show = show;

        int width = BaseApplication.getInstance().getmWidth() - BaseApplication.getInstance().getApplicationContext().getResources().getDimensionPixelSize(R.dimen.dim36) * 2;
        // This constructor uses a 712:342 ratio instead, so the same 1000 px width gives 480.
        imageHeight = (int) (width * 1.0f / 712 * 342);
    }


    @Override
    protected void convert(BaseViewHolder helper, ActivityBean.ActActivityListBean item, int position) {
        RelativeLayout rl_activity = helper.getView(R.id.rl_activity);
        // The cast requires rl_activity's parent in item_list_activity to be a LinearLayout;
        // otherwise it throws ClassCastException.
        LinearLayout.LayoutParams rl_activityll = (LinearLayout.LayoutParams) rl_activity.getLayoutParams();
        rl_activityll.height = imageHeight;
        rl_activity.setLayoutParams(rl_activityll);

        ImageView iv_activity = helper.getView(R.id.iv_activity);
        ILFactoryUtil.getLoader().loadNet(iv_activity, item.getPicUrl(), new ILoader.Options(R.drawable.default_activity, R.drawable.default_activity));

        TextView tv_type = helper.getView(R.id.tv_type);

        if (show) {
            tv_type.setVisibility(View.VISIBLE);
        } else {
            tv_type.setVisibility(View.GONE);
        }


        long nowTime = System.currentTimeMillis();
        long activitystartTime = DateUtil.stringToLong(item.getBeginDate(), "yyyy-MM-dd HH:mm:ss");
        long activityTime = DateUtil.stringToLong(item.getEndDate(), "yyyy-MM-dd HH:mm:ss");

        // Start and end both count as in progress. If end < now < start, the ended branch wins
        // because it is checked first. Only the in-progress case marks the label selected.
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
