/*
 * Shows the about screen: the constructor hands the layout to BaseCustomActivity, initialize looks
 * up the back icon and two text views, and initViews attaches the click handler and fills in the
 * version and a fixed description. initViews uses the fields set in initialize, so it only works
 * after initialize has run.
 */
package com.zenvabex.asiangameshz.mine.ui.activity;

import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.zenvabex.asiangameshz.api.base.BaseCustomActivity;
import com.zenvabex.asiangameshz.api.utils.DeviceUtil;
import com.zenvabex.asiangameshz.mine.R;

public class AboutActivity extends BaseCustomActivity implements View.OnClickListener {
    private ImageView ivLeft;
    private TextView tvVersion, tvContent;

    public AboutActivity() {
        super(R.layout.act_about);
    }

    protected void initialize() {
        ivLeft = findViewById(R.id.iv_left);
        tvVersion = findViewById(R.id.tv_version);
        tvContent = findViewById(R.id.tv_content);
    }

    protected void initViews() {
        ivLeft.setOnClickListener(this);
        // Prefixes the version from DeviceUtil with "V ", so a version of 1.2 shows as "V 1.2".
        tvVersion.setText("V " + DeviceUtil.getVersion(this));
        // Tab characters indent the start of each paragraph, and "\n\n" splits the text into two
        // paragraphs.
        tvContent.setText("\t\t\t\t“E-Sports”——杭州亚运会互动专属APP，由示例机构宣传处发布。E取意结合能量和互联网的概念，围绕“绿色、智能、节俭、文明”的杭州亚运会办赛理念开展系列主题活动，由“我为亚运赋能，争当火炬手”作为主活动展开，用户有机会通过完成任务参与成为亚运会火炬手；通过绿色的行为兑换亚运能量值，获取相应权益；同时为赞助商提供企业形象展示和线上活动发布。\n\n" +
                "\t\t\t\t在未来4年里，我们希望您能够参与到杭州亚运会的筹办过程中来，与我们一起为杭州亚运会的闪耀而努力。同时，我们也希望您参与我们精心设计的活动，有一个更为健康、更为积极的生活态度。欢迎您助力杭州亚运，实现“让品牌绽放，让世界注目”！");
    }

    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.iv_left://左上角返回
                // Other view ids fall through the switch and do nothing.
                finish();
                break;
        }
    }
}
