/*
 * Lets the signed-in user cancel their account in two steps: first request an SMS code for an
 * entered phone number, then confirm the cancellation with that code. Text watchers keep the
 * cancel button's selected state in step with the lengths of both fields, and that state decides
 * whether the confirmation dialog opens. Both network calls run on the task service's parallel
 * executor and post back to the UI thread to dismiss their progress dialog and report the result.
 * A successful cancellation clears the stored user and restarts the top app recorded during setup.
 */
package com.zenvabex.asiangameshz.mine.ui.activity;

import android.app.Dialog;
import android.os.Bundle;
import android.text.Editable;
import android.text.TextWatcher;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.TextView;

import com.alipay.mobile.common.rpc.RpcException;
import com.alipay.mobile.framework.LauncherApplicationAgent;
import com.alipay.mobile.framework.MicroApplicationContext;
import com.alipay.mobile.framework.app.ActivityApplication;
import com.alipay.mobile.framework.service.common.RpcService;
import com.alipay.mobile.framework.service.common.TaskScheduleService;
import com.zenvabex.asiangameshz.api.base.BaseCustomActivity;
import com.zenvabex.asiangameshz.api.model.UserInfoManager;
import com.zenvabex.asiangameshz.api.rpc.LoginClient;
import com.zenvabex.asiangameshz.api.rpc.model.BaseModel;
import com.zenvabex.asiangameshz.api.rpc.request.EsCancelRegisterIfM1PostReq;
import com.zenvabex.asiangameshz.api.rpc.request.EsGetcodesmsifM1PostReq;
import com.zenvabex.asiangameshz.api.utils.DialogUtil;
import com.zenvabex.asiangameshz.api.widget.TimeCount;
import com.zenvabex.asiangameshz.mine.R;
import com.google.gson.Gson;

public class DeleteNumberActivity extends BaseCustomActivity implements View.OnClickListener {

    private ImageView ivLeft;
    private EditText etPhone;
    private EditText etCode;
    private TextView tvGetCode;
    private TextView tvDeleteNumber;

    /**
     * RPC proxy created in initViews; both the code request and the cancellation go through it.
     */
    private LoginClient loginClient;
    private TaskScheduleService taskService;
    /**
     * dialog_del is the confirmation dialog, built the first time it is needed; dialog_code and
     * dialog_delete are progress dialogs for the two network calls.
     */
    private Dialog dialog_del, dialog_code, dialog_delete;
    private Gson gson;

    private MicroApplicationContext context;
    /**
     * App id of the top micro application at setup, which exit uses to restart it; it stays empty
     * if there was no top application.
     */
    private String curId = "";

    public DeleteNumberActivity() {
        super(R.layout.act_delete_number);
    }

    @Override
    protected void initialize() {

        ivLeft = findViewById(R.id.iv_left);
        etPhone = findViewById(R.id.et_phone);
        etCode = findViewById(R.id.et_code);
        tvGetCode = findViewById(R.id.tv_get_code);
        tvDeleteNumber = findViewById(R.id.tv_delete_number);
    }

    @Override
    protected void initViews() {
        ivLeft.setOnClickListener(this);
        tvGetCode.setOnClickListener(this);
        tvDeleteNumber.setOnClickListener(this);
        dialog_code = DialogUtil.getProgressDialog(this, "正在发送验证码...");
        dialog_delete = DialogUtil.getProgressDialog(this, "正在注销...");
        gson = new Gson();
        // The context is kept in a field because exit needs it again to start the app.
        context = LauncherApplicationAgent.getInstance().getMicroApplicationContext();
        ActivityApplication curApp = context.getTopApplication();
        if (curApp != null) {
            curId = curApp.getAppId();
        }
        // Both services are looked up by interface name, and the RPC service supplies the
        // LoginClient proxy.
        taskService = (TaskScheduleService) context.findServiceByInterface(TaskScheduleService.class.getName());
        RpcService rpcService = (RpcService) context.findServiceByInterface(RpcService.class.getName());
        loginClient = rpcService.getRpcProxy(LoginClient.class);
        // Only afterTextChanged does any work: every edit to either field re-runs checkLogin, so
        // the button state always matches the current input.
        etPhone.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {

            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {

            }

            @Override
            public void afterTextChanged(Editable s) {
                checkLogin();
            }
        });
        etCode.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {

            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {

            }

            @Override
            public void afterTextChanged(Editable s) {
                checkLogin();
            }
        });
    }

    /**
     * Selects the cancel button only when the phone has exactly 11 characters and the code exactly
     * 4. The state is reset first, so a 10-character phone or a 5-character code leaves it
     * unselected. Only lengths are checked, not whether the characters are digits.
     */
    private void checkLogin() {
        tvDeleteNumber.setSelected(false);
        String phone = etPhone.getText().toString();
        if (phone.length() == 11) {
            String code = etCode.getText().toString();
            if (code.length() == 4) {
                tvDeleteNumber.setSelected(true);
            }
        }
    }

    @Override
    public void onClick(View view) {
        switch (view.getId()) {
            case R.id.iv_left:
                finish();
                break;
            case R.id.tv_get_code:
                // An empty phone and a phone of the wrong length get different messages; only an
                // 11-character number reaches the request.
                if (etPhone.getText().toString().length() == 0) {
                    showToast(R.string.ui_input_phone);
                    break;
                }
                if (etPhone.getText().toString().length() != 11) {
                    showToast(R.string.ui_input_corrent_phone);
                    break;
                }
                // The dialog is shown before the background task and dismissed on every outcome:
                // success, an error code, or an RpcException.
                dialog_code.show();
                taskService.parallelExecute(() -> {
                    try {
                        EsGetcodesmsifM1PostReq req = new EsGetcodesmsifM1PostReq();
                        req.telephone = etPhone.getText().toString();
                        req.type = "8";
                        BaseModel result = loginClient.esGetcodesmsifM1Post(req);
                        // A result code of "0" means success; any other code shows the server's
                        // message instead.
                        if ("0".equals(result.code)) {
                            runOnUiThread(() -> {
                                dialog_code.dismiss();
                                showToast("获取成功");
                                // The countdown starts only after a successful send, running 60000
                                // ms in 1000 ms steps on the get-code view.
                                TimeCount timeCount = new TimeCount(60000, 1000, tvGetCode);
                                timeCount.start();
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
                break;
            case R.id.tv_delete_number:
                // The selected state set by checkLogin works as the enabled flag, so taps while it
                // is unselected do nothing.
                if (tvDeleteNumber.isSelected()) {
                    getDelDialog();
                }
                break;
        }
    }

    /**
     * Builds the confirmation dialog once and then reuses it, so its click listeners are attached
     * only on the first call.
     */
    public void getDelDialog() {
        if (dialog_del == null) {
            View view = LayoutInflater.from(this).inflate(R.layout.dia_delete_number, null, false);
            Button btDel = view.findViewById(R.id.bt_del);
            Button btCancel = view.findViewById(R.id.bt_cancel);
            // Confirm leaves the confirmation dialog open; it shows the cancelling progress dialog
            // and sends the request in the background.
            btDel.setOnClickListener(v -> {
                dialog_delete.show();
                taskService.parallelExecute(() -> {
                    try {
                        EsCancelRegisterIfM1PostReq req = new EsCancelRegisterIfM1PostReq();
                        // The user id comes from the stored current user and the code from the
                        // code field at send time; the phone number is not sent.
                        req.userId = UserInfoManager.getInstance().getNowUser(DeleteNumberActivity.this).getEs_user().getId();
                        req.smsCode = etCode.getText().toString();
                        Log.e(getClass().getName(), "注销接口传参：userId=" + req.userId);
                        BaseModel result = loginClient.esCancelRegisterIfM1Post(req);
                        // On success the toast is shown before exit clears the user and switches
                        // apps.
                        if ("0".equals(result.code)) {
                            runOnUiThread(() -> {
                                showToast("注销成功");
                                dialog_delete.dismiss();
                                exit();
                            });
                        } else {
                            runOnUiThread(() -> {
                                dialog_delete.dismiss();
                                showToast(result.msg);
                            });
                        }
                    } catch (RpcException e) {
                        runOnUiThread(() -> {
                            dialog_delete.dismiss();
                            showToast("网络错误");
                        });
                    }
                }, "rpc-post");
            });
            // Cancel only dismisses the dialog; the instance stays cached for the next tap.
            btCancel.setOnClickListener(v -> {
                if (dialog_del != null && dialog_del.isShowing()) {
                    dialog_del.dismiss();
                }
            });
            dialog_del = DialogUtil.getDialog(this, view, true);
        }
        dialog_del.show();
    }

    private void exit() {
        // Clears the stored user before restarting the recorded app with "quitToHome" under "key"
        // in its bundle.
        UserInfoManager.getInstance().setNowUser(this, null);
        Bundle activityBundle = new Bundle();
        activityBundle.putString("key", "quitToHome");
        context.startApp(curId, "33330010", activityBundle);
    }
}
