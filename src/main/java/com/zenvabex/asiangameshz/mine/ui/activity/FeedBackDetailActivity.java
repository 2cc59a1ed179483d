/*
 * Shows one feedback entry taken from the launching intent: its time and content, and, depending
 * on its status, either the support reply or a waiting label.
 */
package com.zenvabex.asiangameshz.mine.ui.activity;

import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.zenvabex.asiangameshz.api.base.BaseCustomActivity;
import com.zenvabex.asiangameshz.mine.R;
import com.zenvabex.asiangameshz.mine.model.FeedBackBean;

public class FeedBackDetailActivity extends BaseCustomActivity implements View.OnClickListener {

    private ImageView ivLeft;
    private TextView tvTime;
    private TextView tvContent;
    private TextView tvStatus;
    private TextView tvReply;

    public FeedBackDetailActivity() {
        super(R.layout.act_feed_back_detail);
    }

    @Override
    protected void initialize() {

        ivLeft = findViewById(R.id.iv_left);
        tvTime = findViewById(R.id.tv_time);
        tvContent = findViewById(R.id.tv_content);
        tvStatus = findViewById(R.id.tv_status);
        tvReply = findViewById(R.id.tv_reply);
    }

    @Override
    protected void initViews() {
        ivLeft.setOnClickListener(this);
        // Requires a serializable feedback item under the "data" extra, since the lines below use
        // it directly.
        FeedBackBean.EsFeedbackListBean bean = (FeedBackBean.EsFeedbackListBean) getIntent().getSerializableExtra("data");
        tvTime.setText(bean.getFeedTime());
        tvContent.setText(bean.getContent());
        // Status 1 shows the support-reply label and reveals the reply text. Status 0 shows a
        // waiting-for-support label in the t999999 colour and hides the reply. Any other status
        // leaves both views as the layout defines them.
        if (1 == bean.getStatus()) {
            tvStatus.setText("客服回复");
            tvStatus.setTextColor(getResources().getColor(R.color.t264FFD));
            tvReply.setVisibility(View.VISIBLE);
            tvReply.setText(bean.getReply());
        } else if (0 == bean.getStatus()) {
            tvStatus.setText("等待客服");
            tvStatus.setTextColor(getResources().getColor(R.color.t999999));
            tvReply.setVisibility(View.GONE);
        }
    }

    @Override
    public void onClick(View view) {
        switch (view.getId()) {
            case R.id.iv_left:
                finish();
                break;
        }
    }
}
