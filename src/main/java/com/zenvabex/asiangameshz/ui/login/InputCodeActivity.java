/*
 * Middle step shared by registration and password recovery, for the four-character SMS code sent
 * to the phone named in the intent. The typed code lives in one EditText and is mirrored into four
 * TextViews, one character per box; four characters turn on next. Next sends phone, type and code
 * for checking, and on code "0" opens SetPwdActivity with all three. The resend link asks for a
 * new code with the same type and starts a fresh countdown. Each RPC runs as a scheduled task and
 * returns to the main thread to dismiss its own dialog.
 */
package com.zenvabex.asiangameshz.ui.login;

import android.app.Dialog;
import android.text.Editable;
import android.text.SpannableString;
import android.text.Spanned;
import android.text.TextWatcher;
import android.text.style.ForegroundColorSpan;
import android.view.View;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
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
import com.zenvabex.asiangameshz.api.rpc.request.EsCheckcodesmsifM1PostReq;
import com.zenvabex.asiangameshz.api.rpc.request.EsGetcodesmsifM1PostReq;
import com.zenvabex.asiangameshz.api.utils.DeviceUtil;
import com.zenvabex.asiangameshz.api.utils.DialogUtil;
import com.zenvabex.asiangameshz.api.widget.TimeCount;

import java.util.HashMap;
import java.util.Map;

/**
 * 输入验证码页面
 */
public class InputCodeActivity extends BaseCustomActivity implements View.OnClickListener {
    private LinearLayout llBack;
    private TextView tvCodeSending;
    private TextView tvCode1;
    private TextView tvCode2;
    private TextView tvCode3;
    private TextView tvCode4;
    private RelativeLayout rlCode;
    private TextView tvNext;
    private TextView tvGetCode;
    private EditText etCode;
    private String phone;
    /**
     * Flow marker received from the previous screen ("2" from RegisterActivity, "3" from
     * ForgetPwdActivity). It is echoed in every request and in the map passed on.
     */
    private String type;
    /**
     * The check and resend paths each have their own dialog, and each branch dismisses only the
     * one it showed.
     */
    private Dialog dialog_check;
    private Dialog dialog_code;
    private TaskScheduleService taskService;
    private LoginClient loginClient;

    public InputCodeActivity() {
        super(486735878);
    }

    @Override
    protected void initialize() {
        llBack = (LinearLayout) findViewById(R.id.ll_back);
        tvCodeSending = (TextView) findViewById(R.id.tv_code_sending);
        tvCode1 = (TextView) findViewById(R.id.tv_code_1);
        tvCode2 = (TextView) findViewById(R.id.tv_code_2);
        tvCode3 = (TextView) findViewById(R.id.tv_code_3);
        tvCode4 = (TextView) findViewById(R.id.tv_code_4);
        rlCode = (RelativeLayout) findViewById(R.id.rl_code);
        tvNext = (TextView) findViewById(R.id.tv_next);
        tvGetCode = (TextView) findViewById(R.id.tv_get_code);
        etCode = (EditText) findViewById(R.id.et_code);
    }

    @Override
    protected void initViews() {
        // Expects the "data" map with phone and type; every later use of phone depends on it.
        Map<String, String> map = (Map<String, String>) getIntent().getSerializableExtra("data");
        phone = map.get("phone");
        type = map.get("type");
        dialog_check = DialogUtil.getProgressDialog(this, "正在校验验证码...");
        dialog_code = DialogUtil.getProgressDialog(this, "正在发送验证码...");
        MicroApplicationContext microAppContext = LauncherApplicationAgent.getInstance().getMicroApplicationContext();
        taskService = (TaskScheduleService) microAppContext.findServiceByInterface(TaskScheduleService.class.getName());
        RpcService rpcService = (RpcService) microAppContext.findServiceByInterface(RpcService.class.getName());
        loginClient = rpcService.getRpcProxy(LoginClient.class);
        llBack.setOnClickListener(this);
        rlCode.setOnClickListener(this);
        tvGetCode.setOnClickListener(this);
        tvNext.setOnClickListener(this);
        // Splits the phone into 3-4-4 groups, so phone needs at least 11 characters or substring
        // throws. For example, "13812345678" becomes "138 1234 5678".
        String sendIng = "验证码已发送至手机：" + phone.substring(0, 3) + " " + phone.substring(3, 7) + " " + phone.substring(7, 11);
        SpannableString ss = new SpannableString(sendIng);
        // The colored span covers the last 13 characters, which are exactly the grouped number (3
        // + 1 + 4 + 1 + 4 = 13), so the label before it keeps the default color.
        ss.setSpan(new ForegroundColorSpan(getResources().getColor(com.zenvabex.asiangameshz.api.R.color.t0667F4)), sendIng.length() - 13, sendIng.length(), Spanned.SPAN_INCLUSIVE_EXCLUSIVE);
        tvCodeSending.setText(ss);
        // A countdown on tvGetCode starts as soon as the screen opens, since the previous screen
        // has just sent a code. The resend success path starts a new one the same way.
        TimeCount timeCount = new TimeCount(60000, 1000, tvGetCode, "后重新获取");
        timeCount.start();
        etCode.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {

            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {

            }

            @Override
            public void afterTextChanged(Editable s) {
                // Moves the cursor to the end after every change, so input always extends or trims
                // the code from the end that the boxes mirror.
                etCode.setSelection(etCode.getText().toString().length());
                String code = etCode.getText().toString();
                // All four boxes are cleared first so that deleted characters disappear. Each box
                // is then filled if the code is long enough: "73" fills boxes 1 and 2 and leaves 3
                // and 4 empty.
                tvCode1.setText("");
                tvCode2.setText("");
                tvCode3.setText("");
                tvCode4.setText("");
                if (code.length() >= 1) {
                    tvCode1.setText(code.substring(0, 1));
                }
                if (code.length() >= 2) {
                    tvCode2.setText(code.substring(1, 2));
                }
                if (code.length() >= 3) {
                    tvCode3.setText(code.substring(2, 3));
                }
                // Box four is filled only at exactly four characters, matching the enable rule
                // below. A longer entry would show three boxes and keep next off.
                if (code.length() == 4) {
                    tvCode4.setText(code.substring(3, 4));
                }
                if (etCode.getText().toString().length() != 4) {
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
            case R.id.rl_code:
                // Tapping the code area brings up the keyboard for etCode, which feeds the four
                // boxes.
                DeviceUtil.showInputMethodView(this, etCode);
                break;
            case R.id.tv_next:
                // Gate from the watcher: only a code of exactly four characters is sent for
                // checking.
                if (tvNext.isSelected()) {
                    dialog_check.show();
                    taskService.parallelExecute(() -> {
                        try {
                            EsCheckcodesmsifM1PostReq req = new EsCheckcodesmsifM1PostReq();
                            req.telephone = phone;
                            req.type = type;
                            req.code = etCode.getText().toString();
                            BaseModel result = loginClient.esCheckcodesmsifM1Post(req);
                            if ("0".equals(result.code)) {
                                runOnUiThread(() -> {
                                    dialog_check.dismiss();
                                    Map<String, String> map = new HashMap<>();
                                    map.put("phone", phone);
                                    map.put("type", type);
                                    // SetPwdActivity receives the checked code together with phone
                                    // and type.
                                    map.put("code", etCode.getText().toString());
                                    startActivity(SetPwdActivity.class, map);
                                });
                            } else {
                                runOnUiThread(() -> {
                                    dialog_check.dismiss();
                                    showToast(result.msg);
                                });
                            }
                        } catch (RpcException e) {
                            runOnUiThread(() -> {
                                dialog_check.dismiss();
                                showToast("网络错误");
                            });
                        }
                    } , "rpc-post");
                }
                break;
            case R.id.tv_get_code:
                // This handler has no selected-flag gate for resend. It requests a new code with
                // the stored phone and type.
                dialog_code.show();
                taskService.parallelExecute(() -> {
                    try {
                        EsGetcodesmsifM1PostReq req = new EsGetcodesmsifM1PostReq();
                        req.telephone = phone;
                        req.type = type;
                        BaseModel result = loginClient.esGetcodesmsifM1Post(req);
                        if ("0".equals(result.code)) {
                            runOnUiThread(() -> {
                                dialog_code.dismiss();
                                showToast("获取成功");
                                // Only a successful resend starts a new countdown; a failed or
                                // unreachable request shows a toast and starts none.
                                TimeCount timeCount = new TimeCount(60000, 1000, tvGetCode, "后重新获取");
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
                } , "rpc-post");
                break;
        }
    }
}
