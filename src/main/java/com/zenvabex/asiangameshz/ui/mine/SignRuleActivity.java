/*
 * Static screen that shows the sign-in rules layout with a back arrow and a fixed title, and hides
 * the divider.
 */
package com.zenvabex.asiangameshz.ui.mine;

import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.OnClick;

import com.zenvabex.asiangameshz.R;
import com.zenvabex.asiangameshz.base.BaseActivity;

public class SignRuleActivity extends BaseActivity {

    @BindView(R.id.iv_left)
    ImageView ivLeft;
    @BindView(R.id.tv_title)
    TextView tvTitle;
    @BindView(R.id.v_divider)
    View vDivider;

    public SignRuleActivity() {
        super(R.layout.act_sign_rule);
    }

    @Override
    protected void initViews() {
        ivLeft.setImageResource(R.drawable.btn_back);
        tvTitle.setText("签到规则说明");
        vDivider.setVisibility(View.GONE);
    }

    @OnClick(R.id.iv_left)
    public void onClick(){
        // The back arrow closes this screen and returns to the previous one.
        finish();
    }
}
