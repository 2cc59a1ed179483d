/*
 * Lets the user type feedback and submit it for the current user. initViews looks up the task and
 * RPC services and adds a TextWatcher that keeps tvUpload's selected state in step with whether
 * the message box has text. onClick treats that selected state as the enabled flag. When it is
 * set, onClick posts the text on a background task and reports the outcome through runOnUiThread.
 */
package com.zenvabex.asiangameshz.mine.ui.activity;

import android.app.Dialog;
import android.text.Editable;
import android.text.TextWatcher;
import android.view.View;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.TextView;

import com.alipay.mobile.common.rpc.RpcException;
import com.alipay.mobile.framework.LauncherApplicationAgent;
import com.alipay.mobile.framework.MicroApplicationContext;
import com.alipay.mobile.framework.service.common.RpcService;
import com.alipay.mobile.framework.service.common.TaskScheduleService;
import com.zenvabex.asiangameshz.api.base.BaseCustomActivity;
import com.zenvabex.asiangameshz.api.model.UserInfoManager;
import com.zenvabex.asiangameshz.api.rpc.MineClient;
import com.zenvabex.asiangameshz.api.rpc.model.BaseModel;
import com.zenvabex.asiangameshz.api.rpc.request.EsUploadfeedbackifM1PostReq;
import com.zenvabex.asiangameshz.api.utils.DialogUtil;
import com.zenvabex.asiangameshz.mine.R;

/**
 * @describe:意见反馈
 * @fileName:FeedBackActivity
 */
public class FeedBackActivity extends BaseCustomActivity implements View.OnClickListener {

    private ImageView ivLeft;
    private EditText etMessage;
    private TextView tvUpload;
    /**
     * Progress dialog shown while a submission runs; every outcome of the request dismisses it.
     */
    private Dialog dialog_upload;
    //RPC服务
    private MineClient mineClient;

    private TaskScheduleService taskService;

    public FeedBackActivity() {
        super(R.layout.act_feed_back);
    }

    @Override
    protected void initialize() {
        ivLeft = (ImageView) findViewById(R.id.iv_left);
        etMessage = (EditText) findViewById(R.id.et_message);
        tvUpload = (TextView) findViewById(R.id.tv_upload);
    }

    @Override
    protected void initViews() {
        ivLeft.setOnClickListener(this);
        tvUpload.setOnClickListener(this);
        MicroApplicationContext microAppContext =
                LauncherApplicationAgent.getInstance().getMicroApplicationContext();
        taskService = (TaskScheduleService) microAppContext.findServiceByInterface(TaskScheduleService.class.getName());

        RpcService rpcService = (RpcService) microAppContext.findServiceByInterface(RpcService.class.getName());
        mineClient = rpcService.getRpcProxy(MineClient.class);
        dialog_upload = DialogUtil.getProgressDialog(this, "正在上传...");
        etMessage.addTextChangedListener(new TextWatcher() {

            @Override
            public void onTextChanged(CharSequence s, int start,
                                      int before, int count) {

            }

            @Override
            public void beforeTextChanged(CharSequence s, int start,
                                          int count, int after) {

            }

            @Override
            public void afterTextChanged(Editable s) {
                // The button is cleared first and selected again only for non-empty text, so
                // deleting all text unselects it. Whitespace-only text still counts, since the
                // length is checked without trimming.
                tvUpload.setSelected(false);
                if (etMessage.getText().toString().length() > 0) {
                    tvUpload.setSelected(true);
                }
            }
        });
    }


    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.iv_left://返回
                finish();
                break;
            case R.id.tv_upload://上传
                // Taps do nothing unless the watcher has selected tvUpload, which happens only
                // when the text length is above zero.
                if (tvUpload.isSelected()) {
                    dialog_upload.show();
                    taskService.parallelExecute(() -> {
                        try {
                            EsUploadfeedbackifM1PostReq req = new EsUploadfeedbackifM1PostReq();
                            // The user id comes from the current user, and the content is the
                            // untrimmed text of etMessage.
                            req.userId = UserInfoManager.getInstance().getNowUser(FeedBackActivity.this).getEs_user().getId();
                            req.content = etMessage.getText().toString();
                            BaseModel result = mineClient.esUploadfeedbackifM1Post(req);
                            // Code "0" means the server accepted the feedback: a toast is shown,
                            // the dialog dismissed and the activity finished.
                            if ("0".equals(result.code)) {
                                runOnUiThread(() -> {
                                    showToast("提交成功");
                                    dialog_upload.dismiss();
                                    finish();
                                });
                            } else {
                                // On an error code or an RpcException the dialog is dismissed but
                                // the activity stays open with its text, so the user can tap
                                // upload again.
                                runOnUiThread(() -> {
                                    dialog_upload.dismiss();
                                    showToast(result.msg);
                                });
                            }
                        } catch (RpcException e) {
                            runOnUiThread(() -> {
                                dialog_upload.dismiss();
                                showToast("网络错误");
                            });
                        }
                    }, "rpc-post");
                }
                break;
        }
    }
}
