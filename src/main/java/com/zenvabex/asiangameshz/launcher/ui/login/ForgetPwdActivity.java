/*
 * Starts password recovery: once the field holds exactly 11 characters, Next requests an SMS code
 * of type "3" in a background RPC job. On a success code, it builds a new map with the phone and
 * type "3" and opens InputCodeActivity. A failure code toasts the server message, and an
 * RpcException toasts a network error. The progress dialog is dismissed on the UI thread in each
 * case.
 */
package com.zenvabex.asiangameshz.launcher.ui.login;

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
import com.zenvabex.asiangameshz.api.base.BaseCustomActivity;
import com.zenvabex.asiangameshz.api.rpc.LoginClient;
import com.zenvabex.asiangameshz.api.rpc.model.BaseModel;
import com.zenvabex.asiangameshz.api.rpc.request.EsGetcodesmsifM1PostReq;
import com.zenvabex.asiangameshz.api.utils.DialogUtil;
import com.zenvabex.asiangameshz.launcher.R;

import java.util.HashMap;
import java.util.Map;

public class ForgetPwdActivity extends BaseCustomActivity implements View.OnClickListener {
    private LinearLayout llBack;
    private EditText etPhone;
    private TextView tvNext;
    private LoginClient loginClient;
    private TaskScheduleService taskService;
    /**
     * Progress dialog for the SMS request, shown on click and dismissed in every result path.
     */
    private Dialog dialog_code;

    /**
     * Sets the same act_forget_pwd layout that the constructor passes to the base class.
     */
    @Override
    protected void readyView() {
        setContentView(R.layout.act_forget_pwd);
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
                // Exactly 11 characters selects Next, and the selection is the only gate onClick
                // checks.
                if (etPhone.getText().toString().length() != 11) {
                    tvNext.setSelected(false);
                } else {
                    tvNext.setSelected(true);
                }
            }
        });
    }

    public ForgetPwdActivity() {
        super(R.layout.act_forget_pwd);
    }

    @Override
    public void onClick(View view) {
        switch (view.getId()) {
            case R.id.ll_back:
                finish();
                break;
            case R.id.tv_next:
                // Taps before 11 characters are entered do nothing and give no feedback.
                if (tvNext.isSelected()) {
                    dialog_code.show();
                    taskService.parallelExecute(() -> {
                        try {
                            EsGetcodesmsifM1PostReq esGetcodesmsifM1PostReq = new EsGetcodesmsifM1PostReq();
                            esGetcodesmsifM1PostReq.telephone = etPhone.getText().toString();
                            // This must match the "type" put into the map, which
                            // InputCodeActivity receives.
                            esGetcodesmsifM1PostReq.type = "3";
                            BaseModel result = loginClient.esGetcodesmsifM1Post(esGetcodesmsifM1PostReq);
                            if ("0".equals(result.code)) {
                                runOnUiThread(() -> {
                                    dialog_code.dismiss();
                                    // A fresh map is built here, unlike the bind flow, which adds
                                    // to the map it received.
                                    Map<String, String> map = new HashMap<>();
                                    // The phone is read again from the field, on the UI thread,
                                    // after the reply arrives.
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
                            runOnUiThread(() -> {
                                dialog_code.dismiss();
                                showToast("网络错误");
                            });
                        }
                    }, "rpc-post");
                }
                break;
            default:
                break;
        }
    }
}
