/*
 * Edits the user's nickname. The current value arrives in the "data" extra, and a clear button
 * shows only while the field is non-empty. The right-hand action sends the new name to the server
 * on a background task. On success the stored user is updated, and the activity finishes with
 * RESULT_OK and the name in the "nickname" extra. On a server error or RpcException the dialog is
 * dismissed, a toast is shown and the screen stays open.
 */
package com.zenvabex.asiangameshz.mine.ui.activity;

import android.app.Dialog;
import android.content.Intent;
import android.text.Editable;
import android.text.TextWatcher;
import android.view.View;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.alipay.mobile.common.rpc.RpcException;
import com.alipay.mobile.framework.LauncherApplicationAgent;
import com.alipay.mobile.framework.MicroApplicationContext;
import com.alipay.mobile.framework.service.common.RpcService;
import com.alipay.mobile.framework.service.common.TaskScheduleService;
import com.zenvabex.asiangameshz.api.base.BaseCustomActivity;
import com.zenvabex.asiangameshz.api.model.UserBean;
import com.zenvabex.asiangameshz.api.model.UserInfoManager;
import com.zenvabex.asiangameshz.api.rpc.MineClient;
import com.zenvabex.asiangameshz.api.rpc.model.BaseModel;
import com.zenvabex.asiangameshz.api.rpc.request.EsUpdateuserinfoifM1PostReq;
import com.zenvabex.asiangameshz.api.utils.DialogUtil;
import com.zenvabex.asiangameshz.mine.R;

public class EditNickNameActivity extends BaseCustomActivity implements View.OnClickListener {

    private ImageView ivLeft;
    private TextView tvRight;
    private EditText etNickname;
    private RelativeLayout rlRemove;

    /**
     * Progress dialog shown while the update request runs and dismissed on every outcome.
     */
    private Dialog dialog_edit;

    private TaskScheduleService taskService;
    private MineClient mineClient;

    public EditNickNameActivity() {
        super(R.layout.act_edit_nickname);
    }

    @Override
    protected void initialize() {
        ivLeft = (ImageView) findViewById(R.id.iv_left);
        tvRight = (TextView) findViewById(R.id.tv_right);
        etNickname = (EditText) findViewById(R.id.et_nickname);
        rlRemove = (RelativeLayout) findViewById(R.id.rl_remove);
    }

    /**
     * Looks up the scheduler and the MineClient proxy, fills the field from the caller's extra and
     * sets the clear button's first visibility by hand, because the watcher is added afterwards
     * and only reacts to later edits.
     */
    @Override
    protected void initViews() {
        dialog_edit = DialogUtil.getProgressDialog(this,"正在编辑...");
        MicroApplicationContext microAppContext = LauncherApplicationAgent.getInstance().getMicroApplicationContext();
        taskService = (TaskScheduleService)microAppContext.findServiceByInterface(TaskScheduleService.class.getName());
        RpcService rpcService = (RpcService)microAppContext.findServiceByInterface(RpcService.class.getName());
        mineClient = rpcService.getRpcProxy(MineClient.class);

        // The extra is read as a Serializable and cast to String.
        String nickname = (String) this.getIntent().getSerializableExtra("data");
        etNickname.setText(nickname);
        if(etNickname.getText().toString().length()>0){
            rlRemove.setVisibility(View.VISIBLE);
        }else{
            rlRemove.setVisibility(View.GONE);
        }

        etNickname.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {

            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {

            }

            @Override
            public void afterTextChanged(Editable s) {
                // Shows the clear button for any non-empty text and hides it for empty text;
                // clearing through rl_remove hides it by way of this check.
                if(etNickname.getText().toString().length()>0){
                    rlRemove.setVisibility(View.VISIBLE);
                }else{
                    rlRemove.setVisibility(View.GONE);
                }
            }
        });

        ivLeft.setOnClickListener(this);
        tvRight.setOnClickListener(this);
        rlRemove.setOnClickListener(this);
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()){
            case R.id.iv_left:
                finish();
                break;
            case R.id.tv_right:
                // Only the length is tested, so empty input gets a toast and no request, while any
                // non-empty text, spaces included, is sent.
                if(etNickname.getText().toString().length()>0){
                    dialog_edit.show();
                    taskService.parallelExecute(() -> {
                        try {
                            EsUpdateuserinfoifM1PostReq req = new EsUpdateuserinfoifM1PostReq();
                            // The request carries only the user id and the nickname.
                            req.userId = UserInfoManager.getInstance().getNowUser(this).getEs_user().getId();
                            req.nickName = etNickname.getText().toString();
                            BaseModel result = mineClient.esUpdateuserinfoifM1Post(req);
                            if("0".equals(result.code)){
                                runOnUiThread(() -> {
                                    dialog_edit.dismiss();
                                    showToast("提交成功");
                                    // Copies the accepted name into the stored user, then returns
                                    // it to the caller before closing.
                                    UserBean userBean = UserInfoManager.getInstance().getNowUser(this);
                                    userBean.getEs_user().setNickName(etNickname.getText().toString());
                                    UserInfoManager.getInstance().setNowUser(this,userBean);
                                    Intent intent = new Intent();
                                    intent.putExtra("nickname",etNickname.getText().toString());
                                    setResult(RESULT_OK,intent);
                                    finish();
                                });
                            }else{
                                runOnUiThread(() -> {
                                    dialog_edit.dismiss();
                                    showToast(result.msg);
                                });
                            }
                        } catch (RpcException e) {
                            runOnUiThread(() -> {
                                dialog_edit.dismiss();
                                showToast("网络错误");
                            });
                        }
                    }, "rpc-post");
                }else{
                    showToast("请输入昵称");
                }

                break;
            case R.id.rl_remove:
                // Setting empty text fires the watcher, which hides this clear button.
                etNickname.setText("");
                break;
        }
    }
}
