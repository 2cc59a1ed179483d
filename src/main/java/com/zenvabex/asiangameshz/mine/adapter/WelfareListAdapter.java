/*
 * Binds welfare activity entries directly into rows of the shared item_list_public layout. convert
 * sizes the banner to the height fixed in the constructor and loads the picture. It sets a
 * not-started, in-progress or ended label from the begin and end strings against the current
 * clock, splits a progress bar by donated versus target values, and picks which overlays show from
 * welType and isDisplay. Unlike WelfareColListAdapter there is no nested object to unwrap and no
 * path that hides the whole row, so itemView visibility is never touched.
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
import com.zenvabex.asiangameshz.mine.model.WelfareListBean;
import com.zenvabex.asiangameshz.mine.widget.OvalImageView;
import com.brivabex.pbengineertool.utils.ScreenUtil;

import java.util.List;

public class WelfareListAdapter extends BaseQuickAdapter<WelfareListBean.AsianWelfareActivityListBean,BaseViewHolder>{
    private Context context;
    /**
     * Banner height in pixels, fixed at construction for all rows.
     */
    private int imageHeight = 0;
    public WelfareListAdapter(Context context, @Nullable List<WelfareListBean.AsianWelfareActivityListBean> data) {
        super(R.layout.item_list_public, data);
        this.context = context;
        // Screen width minus the dim36 margin on each side, divided by 2.1 and truncated: 720
        // minus 2×36 gives 648, and the height is 308.
        int width = ScreenUtil.getScreenWidth(context)- context.getResources().getDimensionPixelSize(R.dimen.dim36)*2;
        imageHeight = (int) (width*1f/2.1);
    }

    @Override
    protected void convert(BaseViewHolder helper, WelfareListBean.AsianWelfareActivityListBean item, int position) {
        RelativeLayout rl_welfare = helper.getView(R.id.rl_welfare);
        // Requires rl_welfare's parent in item_list_public to be a LinearLayout, or the cast
        // throws.
        LinearLayout.LayoutParams rl_welfarell = (LinearLayout.LayoutParams)rl_welfare.getLayoutParams();
        rl_welfarell.height = imageHeight;
        rl_welfare.setLayoutParams(rl_welfarell);

        OvalImageView iv_public = helper.getView(R.id.iv_public);
        TextView tv_public_name = helper.getView(R.id.tv_public_name);
        TextView tv_public_state = helper.getView(R.id.tv_public_state);
        View view_progress_left = helper.getView(R.id.view_progress_left);
        View view_progress_right = helper.getView(R.id.view_progress_right);
        TextView tv_pulbic_now = helper.getView(R.id.tv_pulbic_now);
        TextView tv_pulbic_all = helper.getView(R.id.tv_pulbic_all);

        ILFactoryUtil.getLoader().loadNet(iv_public, item.getPicUrl(), new ILoader.Options(R.drawable.default_activity, R.drawable.default_activity), 0);
        tv_public_name.setText(item.getName());
        // 设置 进行状态的状态
        String beginDate = item.getBeginDate();
        String endDate = item.getEndDate();
        if(!TextUtils.isEmpty(beginDate)&&!TextUtils.isEmpty(endDate)){
            long begin = DateUtil.stringToLong(beginDate,"yyyy-MM-dd HH:mm:ss");
            long end = DateUtil.stringToLong(endDate,"yyyy-MM-dd HH:mm:ss");
            long now = System.currentTimeMillis();
            if(now<begin){
                tv_public_state.setText("未开始");
                tv_public_state.setSelected(false);
                tv_public_state.setVisibility(View.VISIBLE);

            }else if(now>=begin&&now<=end){
                tv_public_state.setText("进行中");
                tv_public_state.setSelected(true);
                tv_public_state.setVisibility(View.INVISIBLE);

            }else {
                tv_public_state.setText("已结束");
                tv_public_state.setSelected(false);
                tv_public_state.setVisibility(View.VISIBLE);
            }
        }else{
            // A missing begin or end date falls back to not started and shows the label.
            tv_public_state.setText("未开始");
            tv_public_state.setSelected(false);
            tv_public_state.setVisibility(View.VISIBLE);
        }

        LinearLayout.LayoutParams llLeft = (LinearLayout.LayoutParams)view_progress_left.getLayoutParams();
        LinearLayout.LayoutParams llRight = (LinearLayout.LayoutParams)view_progress_right.getLayoutParams();
        // Donated at or above the target fills the bar with weights 1 and 0, which also avoids a
        // zero-to-zero split when the target is 0.
        if(item.getDonatedEmergy()>=item.getTargetEmergy()){
            llLeft.weight = 1;
            llRight.weight = 0;
        }else {
            // Otherwise the weights are proportional: donated 50 of 200 gives 50 to 150, so a
            // quarter of the bar is filled.
            llLeft.weight = item.getDonatedEmergy();
            llRight.weight = item.getTargetEmergy() - item.getDonatedEmergy();
        }
        view_progress_left.setLayoutParams(llLeft);
        view_progress_right.setLayoutParams(llRight);
        // 设置当前和目标能量值
        tv_pulbic_now.setText("已捐:" + item.getDonatedEmergy());
        tv_pulbic_all.setText("目标:" + item.getTargetEmergy());

        RelativeLayout rl_progress = helper.getView(R.id.rl_progress);
        LinearLayout ll_public = helper.getView(R.id.ll_public);
        OvalImageView iv_mask = helper
                .getView(R.id.iv_mask);
        // 类型为2时不显示名称、进度和遮罩
        if ("2".equals(item.getWelType())) {
            tv_public_name.setVisibility(View.INVISIBLE);
            rl_progress.setVisibility(View.INVISIBLE);
            ll_public.setVisibility(View.INVISIBLE);
            iv_mask.setVisibility(View.INVISIBLE);

        } else if (item.isDisplay()) {
            rl_progress.setVisibility(View.VISIBLE);
            ll_public.setVisibility(View.VISIBLE);
            tv_public_name.setVisibility(View.VISIBLE);
            iv_mask.setVisibility(View.VISIBLE);
        }else {
            rl_progress.setVisibility(View.INVISIBLE);
            ll_public.setVisibility(View.INVISIBLE);
            tv_public_name.setVisibility(View.INVISIBLE);
            iv_mask.setVisibility(View.INVISIBLE);
        }


        View v_divider = helper.getView(R.id.v_divider);
        // Every branch sets visibility explicitly because holders are recycled; only the last
        // mData entry drops its divider, with GONE so it leaves no gap.
        if(position == mData.size()-1){
            v_divider.setVisibility(View.GONE);
        }else {
            v_divider.setVisibility(View.VISIBLE);
        }
    }
}
