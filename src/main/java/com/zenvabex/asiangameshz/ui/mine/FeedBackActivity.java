/*
 * Collects feedback text and submits it for the current user. The upload button's selected state
 * acts as its enabled flag. A text watcher sets that flag only while the field holds text. A tap
 * on upload sends the request only when the flag is set, shows a progress dialog, then shows a
 * toast and closes on success or just hides the dialog on error.
 */
package com.zenvabex.asiangameshz.ui.mine;

import android.app.Dialog;
import android.text.Editable;
import android.text.TextWatcher;
import android.view.View;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.OnClick;

import com.zenvabex.asiangameshz.R;
import com.zenvabex.asiangameshz.base.BaseActivity;
import com.zenvabex.asiangameshz.data.UserInfoManager;
import com.zenvabex.asiangameshz.data.net.NetObserver;
import com.zenvabex.asiangameshz.data.net.ProtocolBill;
import com.zenvabex.asiangameshz.util.DialogUtil;

public class FeedBackActivity extends BaseActivity{
    @BindView(R.id.iv_left)
    ImageView ivLeft;
    @BindView(R.id.tv_title)
    TextView tvTitle;
    @BindView(R.id.et_message)
    EditText etMessage;
    @BindView(R.id.tv_upload)
    TextView tvUpload;
    /**
     * Progress dialog shown while the feedback request runs.
     */
    private Dialog dialog_upload;

    public FeedBackActivity() {
        super(R.layout.act_feed_back);
    }

    @Override
    protected void initViews() {
        ivLeft.setImageResource(R.drawable.btn_back);
        tvTitle.setText("意见反馈");
        dialog_upload = DialogUtil.getProgressDialog(this,"正在上传...");
        etMessage.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {

            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {

            }

            @Override
            public void afterTextChanged(Editable s) {
                // The flag is cleared first and set again only for non-empty text, so deleting all
                // the text turns it off.
                tvUpload.setSelected(false);
                if(etMessage.getText().toString().length() > 0){
                    tvUpload.setSelected(true);
                }
            }
        });
    }


    @OnClick({R.id.iv_left, R.id.tv_upload})
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.iv_left:
                finish();
                break;
            case R.id.tv_upload:
                // An unselected button means the field was empty after its last edit, so the tap
                // sends nothing.
                if(tvUpload.isSelected()){
                    dialog_upload.show();
                    // Sends the user id along with the text as it stands at the moment of the tap.
                    ProtocolBill.getInstance()
                            .uploadFeedbackIf(UserInfoManager.getInstance().getNowUser().getEs_user().getId(),etMessage.getText().toString())
                    .subscribe(new NetObserver<Object>() {
                        @Override
                        public void onNext(Object o) {
                            showToast("提交成功");
                            dialog_upload.dismiss();
                            // The activity closes only on success.
                            finish();
                        }

                        @Override
                        public void onError(Throwable e) {
                            // NetObserver's own error handling runs first, then the dialog is
                            // hidden. The activity stays open with the text intact, so the user
                            // can tap upload again.
                            super.onError(e);
                            dialog_upload.dismiss();
                        }
                    });
                }
                break;
            default:
                break;
        }
    }
}
