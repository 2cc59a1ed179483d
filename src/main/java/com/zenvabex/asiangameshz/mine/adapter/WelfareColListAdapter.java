/*
 * Binds welfare collection entries into rows of the shared item_list_public layout for the base
 * RecyclerView adapter. Each entry wraps a nested activity object. convert unwraps it and sizes
 * the banner to a height fixed in the constructor. It then loads the picture, derives a
 * not-started, in-progress or ended label by comparing the begin and end strings with the current
 * clock, splits a progress bar by donated versus target values, and picks which overlays to show
 * from welType and isDisplay. Because rows are recycled, each branch sets every visibility it
 * touches, so no state from a previous item survives.
 */
package com.zenvabex.asiangameshz.mine.adapter;

import android.content.Context;
import android.support.annotation.Nullable;
import android.text.TextUtils;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.zenvabex.asiangameshz.api.utils.DateUtil;
import com.zenvabex.asiangameshz.api.utils.Imageloader.ILFactoryUtil;
import com.zenvabex.asiangameshz.api.utils.Imageloader.ILoader;
import com.zenvabex.asiangameshz.api.widget.recyclerview.widget.BaseQuickAdapter;
import com.zenvabex.asiangameshz.api.widget.recyclerview.widget.BaseViewHolder;
import com.zenvabex.asiangameshz.mine.R;
import com.zenvabex.asiangameshz.mine.model.WelfareColListBean;
import com.zenvabex.asiangameshz.mine.widget.OvalImageView;
import com.brivabex.pbengineertool.utils.ScreenUtil;

import java.util.List;

public class WelfareColListAdapter extends BaseQuickAdapter<WelfareColListBean.WelOllectionListBean,BaseViewHolder>{
    private Context context;
    /**
     * Banner height in pixels, computed once in the constructor and applied to every row this
     * adapter binds.
     */
    private int imageHeight = 0;
    public WelfareColListAdapter(Context context, @Nullable List<WelfareColListBean.WelOllectionListBean> data) {
        super(R.layout.item_list_public, data);
        this.context = context;
        // Usable width is the screen width less the dim36 margin on both sides, and the banner is
        // 1/2.1 of it: 1080 minus 2×54 gives 972, and 972/2.1 truncates to 462.
        int width = ScreenUtil.getScreenWidth(context)- context.getResources().getDimensionPixelSize(R.dimen.dim36)*2;
        imageHeight = (int) (width*1f/2.1);
    }

    @Override
    protected void convert(BaseViewHolder helper, WelfareColListBean.WelOllectionListBean item, int position) {
        // Only the nested activity carries data; when it is null the row is hidden.
        WelfareColListBean.WelOllectionListBean.AsianWelfareActivityBean newItem = item.getAsianWelfareActivity();
        if(newItem==null) {
            // INVISIBLE rather than GONE, so the empty row still keeps its space in the list.
            helper.itemView.setVisibility(View.INVISIBLE);
        } else {
            // Reset to VISIBLE because a recycled holder may have been hidden by an earlier item
            // with a null activity.
            helper.itemView.setVisibility(View.VISIBLE);
            RelativeLayout rl_welfare = helper.getView(R.id.rl_welfare);
            // The cast requires rl_welfare's parent in item_list_public to be a LinearLayout; any
            // other parent type throws ClassCastException.
            LinearLayout.LayoutParams rl_welfarell = (LinearLayout.LayoutParams) rl_welfare.getLayoutParams();
            rl_welfarell.height = imageHeight;
            rl_welfare.setLayoutParams(rl_welfarell);

            OvalImageView iv_public = helper.getView(R.id.iv_public);
            TextView tv_public_name = helper.getView(R.id.tv_public_name);
            TextView tv_public_state = helper.getView(R.id.tv_public_state);
            View view_progress_left = helper.getView(R.id.view_progress_left);
            View view_progress_right = helper.getView(R.id.view_progress_right);
            TextView tv_pulbic_now = helper.getView(R.id.tv_pulbic_now);
            TextView tv_pulbic_all = helper.getView(R.id.tv_pulbic_all);

            // Both drawables in Options are default_activity, so whichever state the loader uses
            // them for, the same default image appears.
            ILFactoryUtil.getLoader().loadNet(iv_public, newItem.getPicUrl(), new ILoader.Options(R.drawable.default_activity, R.drawable.default_activity), 0);
            tv_public_name.setText(newItem.getName());
            // 设置 进行状态的状态
            String beginDate = newItem.getBeginDate();
            String endDate = newItem.getEndDate();
            if (!TextUtils.isEmpty(beginDate) && !TextUtils.isEmpty(endDate)) {
                long begin = DateUtil.stringToLong(beginDate, "yyyy-MM-dd HH:mm:ss");
                long end = DateUtil.stringToLong(endDate, "yyyy-MM-dd HH:mm:ss");
                long now = System.currentTimeMillis();
                if (now < begin) {
                    tv_public_state.setText("未开始");
                    tv_public_state.setSelected(false);
                    tv_public_state.setVisibility(View.VISIBLE);

                } else if (now >= begin && now <= end) {
                    tv_public_state.setText("进行中");
                    tv_public_state.setSelected(true);
                    tv_public_state.setVisibility(View.INVISIBLE);

                } else {
                    tv_public_state.setText("已结束");
                    tv_public_state.setSelected(false);
                    tv_public_state.setVisibility(View.VISIBLE);
                }
            } else {
                // With either date empty the item counts as not started and the label is shown.
                tv_public_state.setText("未开始");
                tv_public_state.setSelected(false);
                tv_public_state.setVisibility(View.VISIBLE);
            }

            LinearLayout.LayoutParams llLeft = (LinearLayout.LayoutParams) view_progress_left.getLayoutParams();
            LinearLayout.LayoutParams llRight = (LinearLayout.LayoutParams) view_progress_right.getLayoutParams();
            // A reached or passed target fills the bar with weights 1 and 0; this also covers a
            // target of 0, which would otherwise give both sides zero weight.
            if (newItem.getDonatedEmergy() >= newItem.getTargetEmergy()) {
                llLeft.weight = 1;
                llRight.weight = 0;
            } else {
                // Weights split the bar in proportion: donated 30 of target 120 gives 30 to 90, so
                // the filled part takes a quarter of the width.
                llLeft.weight = newItem.getDonatedEmergy();
                llRight.weight = newItem.getTargetEmergy() - newItem.getDonatedEmergy();
            }
            view_progress_left.setLayoutParams(llLeft);
            view_progress_right.setLayoutParams(llRight);
            // 设置当前和目标能量值
            tv_pulbic_now.setText("已捐:" + newItem.getDonatedEmergy());
            tv_pulbic_all.setText("目标:" + newItem.getTargetEmergy());

            RelativeLayout rl_progress = helper.getView(R.id.rl_progress);
            LinearLayout ll_public = helper.getView(R.id.ll_public);
            OvalImageView iv_mask = helper.getView(R.id.iv_mask);

            // 类型为2时不显示名称、进度和遮罩
            if ("2".equals(newItem.getWelType())) {
                tv_public_name.setVisibility(View.INVISIBLE);
                rl_progress.setVisibility(View.INVISIBLE);
                ll_public.setVisibility(View.INVISIBLE);
                iv_mask.setVisibility(View.INVISIBLE);

            } else if (newItem.isDisplay()) {
                rl_progress.setVisibility(View.VISIBLE);
                ll_public.setVisibility(View.VISIBLE);
                tv_public_name.setVisibility(View.VISIBLE);
                iv_mask.setVisibility(View.VISIBLE);
            } else {
                rl_progress.setVisibility(View.INVISIBLE);
                ll_public.setVisibility(View.INVISIBLE);
                tv_public_name.setVisibility(View.INVISIBLE);
                iv_mask.setVisibility(View.INVISIBLE);
            }


            View v_divider = helper.getView(R.id.v_divider);
            // Only the last entry of mData drops its divider, and GONE removes its space entirely.
            if (position == mData.size() - 1) {
                v_divider.setVisibility(View.GONE);
            } else {
                v_divider.setVisibility(View.VISIBLE);
            }
        }
    }
}
