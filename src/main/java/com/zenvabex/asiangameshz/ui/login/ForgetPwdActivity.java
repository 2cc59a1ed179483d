/*
 * First step of password recovery: the user enters a phone number, and exactly eleven characters
 * turn on the next button. A tap requests an SMS code with type "3" off the UI thread. On code "0"
 * it opens InputCodeActivity with the phone and type "3"; any other code shows the server message,
 * and an RpcException shows a network-error toast. initViews must set up the dialog and services
 * before onClick can use them.
 */
package com.zenvabex.asiangameshz.ui.login;

import android.app.Dialog;
import android.text.Editable;
import android.text.TextWatcher;
import android.view.View;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.alipay.mobile.common.rpc.RpcException;
import com.alipay.mobile.framework.LauncherApplicationAgent;
import com.alipay.mobile.framework.MicroApplicationContext;
import com.alipay.mobile.framework.service.common.RpcService;
import com.alipay.mobile.framework.service.common.TaskScheduleService;
import com.zenvabex.asiangameshz.R;
import com.zenvabex.asiangameshz.api.base.BaseCustomActivity;
import com.zenvabex.asiangameshz.api.rpc.LoginClient;
import com.zenvabex.asiangameshz.api.rpc.model.BaseModel;
import com.zenvabex.asiangameshz.api.rpc.request.EsGetcodesmsifM1PostReq;
import com.zenvabex.asiangameshz.api.utils.DialogUtil;

import java.util.HashMap;
import java.util.Map;

/**
 * 忘记密码页面
 */
public class ForgetPwdActivity extends BaseCustomActivity implements View.OnClickListener {
    private LinearLayout llBack;
    private EditText etPhone;
    private TextView tvNext;
    private Dialog dialog_code;
    private TaskScheduleService taskService;
    private LoginClient loginClient;

    public ForgetPwdActivity() {
        super(486735876);
    }

    /**
     * Overrides the base hook to set the content view from the same number given to the super
     * constructor.
     */
    @Override
    protected void readyView() {
        setContentView(486735876);
    }

    @Override
    protected void initialize() {
        llBack = (LinearLayout) findViewById(R.id.ll_back);
        etPhone = (EditText) findViewById(R.id.et_phone);
        tvNext = (TextView) findViewById(R.id.tv_next);
    }

    @Override
    protected void initViews() {
        dialog_code = DialogUtil.getProgressDialog(this, "正在发送验证码...");
        MicroApplicationContext microAppContext = LauncherApplicationAgent.getInstance().getMicroApplicationContext();
        taskService = (TaskScheduleService) microAppContext.findServiceByInterface(TaskScheduleService.class.getName());
        RpcService rpcService = (RpcService) microAppContext.findServiceByInterface(RpcService.class.getName());
        loginClient = rpcService.getRpcProxy(LoginClient.class);
        llBack.setOnClickListener(this);
        tvNext.setOnClickListener(this);
        etPhone.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {

            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {

            }

            @Override
            public void afterTextChanged(Editable s) {
                // Only the character count is checked here, not the characters themselves.
                // "13800000000" (11 characters) enables next, while 10 or 12 characters disable
                // it.
                if (etPhone.getText().toString().length() != 11) {
                    tvNext.setSelected(false);
                } else {
                    tvNext.setSelected(true);
                }
            }
        });
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.ll_back:
                finish();
                break;
            case R.id.tv_next:
                // The selected state works as the enabled flag set by the watcher, so a tap with a
                // wrong-length number does nothing.
                if (tvNext.isSelected()) {
                    dialog_code.show();
                    taskService.parallelExecute(() -> {
                        try {
                            EsGetcodesmsifM1PostReq req = new EsGetcodesmsifM1PostReq();
                            req.telephone = etPhone.getText().toString();
                            // This screen sends type "3", where RegisterActivity sends "2". The
                            // value is also forwarded to InputCodeActivity, which reuses it when
                            // checking and resending the code.
                            req.type = "3";
                            BaseModel result = loginClient.esGetcodesmsifM1Post(req);
                            if ("0".equals(result.code)) {
                                runOnUiThread(() -> {
                                    dialog_code.dismiss();
                                    Map<String, String> map = new HashMap<>();
                                    // The phone is read from the field again here, on the UI
                                    // thread after the reply, and that text is what the next
                                    // screen receives.
                                    map.put("phone", etPhone.getText().toString());
                                    map.put("type", "3");
                                    startActivity(InputCodeActivity.class, map);
                                });
                            } else {
                                runOnUiThread(() -> {
                                    dialog_code.dismiss();
                                    showToast(result.msg);
                                });
                            }
                        } catch (RpcException e) {
                            // A network failure only dismisses the dialog and shows a toast; the
                            // user stays here and can tap next again.
                            runOnUiThread(() -> {
                                dialog_code.dismiss();
                                showToast("网络错误");
                            });
                        }
                    } , "rpc-post");
                }
                break;
        }
    }
}
