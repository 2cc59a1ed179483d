/*
 * A static about screen that shows a back icon, the title "关于", the app version read through
 * DeviceUtil and a fixed Chinese description of the app. Tapping the back icon closes the screen.
 */
package com.zenvabex.asiangameshz.ui.mine;

import android.widget.ImageView;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.OnClick;

import com.zenvabex.asiangameshz.R;
import com.zenvabex.asiangameshz.base.BaseActivity;
import com.brivabex.pbengineertool.utils.DeviceUtil;

public class AboutActivity extends BaseActivity {
    @BindView(R.id.iv_left)
    ImageView ivLeft;
    @BindView(R.id.tv_title)
    TextView tvTitle;
    @BindView(R.id.tv_version)
    TextView tvVersion;
    @BindView(R.id.tv_content)
    TextView tvContent;

    public AboutActivity() {
        super(R.layout.act_about);
    }

    @Override
    protected void initViews() {
        ivLeft.setImageResource(R.drawable.btn_back);
        tvTitle.setText("关于");
        // The version name is shown with a "V " prefix, so a version of 1.2 reads "V 1.2".
        tvVersion.setText("V " + DeviceUtil.getVersion(this));
        // The description is hard-coded, and its tabs indent the first line of each paragraph.
        tvContent.setText("\t\t\t\t“E-Sports”——杭州亚运会互动专属APP，由杭州亚组委市场开发部发布。E取意结合能量和互联网的概念，围绕“绿色、智能、节俭、文明”的杭州亚运会办赛理念开展系列主题活动，由“我为亚运赋能，争当火炬手”作为主活动展开，用户有机会通过完成任务参与成为亚运会火炬手；通过绿色的行为兑换亚运能量值，获取相应权益；同时为赞助商提供企业形象展示和线上活动发布。\n" +
                "\n" +
                "\t\t\t\t在未来4年里，我们希望您能够参与到杭州亚运会的筹办过程中来，与我们一起为杭州亚运会的闪耀而努力。同时，我们也希望您参与我们精心设计的活动，有一个更为健康、更为积极的生活态度。欢迎您助力杭州亚运，实现“让品牌绽放，让世界注目”！");
    }


    /**
     * Tapping the back arrow only finishes this screen and returns no result.
     */
    @OnClick(R.id.iv_left)
    public void onClick() {
        finish();
    }
}
