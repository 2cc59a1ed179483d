/*
 * Lets the user enter a four-character SMS code sent to the phone number in the launching intent,
 * verifies it, then either logs in or moves on to setting a password. initialize looks up the
 * views. initViews reads the "data" map, gets the task and RPC services, formats the phone line
 * and starts the resend countdown, so it needs initialize to have run first. onClick runs each RPC
 * through taskService.parallelExecute on a background thread and posts every dialog and toast
 * change back with runOnUiThread. When type is "1", a successful check leads to a login call,
 * stored user, push registration and launch of another micro application; any other type opens
 * BindPwdActivity with the same map.
 */
package com.zenvabex.asiangameshz.ui.login;

import android.app.Dialog;
import android.os.Bundle;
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
import com.alipay.mobile.framework.app.ActivityApplication;
import com.alipay.mobile.framework.service.common.RpcService;
import com.alipay.mobile.framework.service.common.TaskScheduleService;
import com.zenvabex.asiangameshz.R;
import com.zenvabex.asiangameshz.api.base.BaseCustomActivity;
import com.zenvabex.asiangameshz.api.model.UserBean;
import com.zenvabex.asiangameshz.api.model.UserInfoManager;
import com.zenvabex.asiangameshz.api.push.PushUtil;
import com.zenvabex.asiangameshz.api.rpc.LoginClient;
import com.zenvabex.asiangameshz.api.rpc.model.BaseModel;
import com.zenvabex.asiangameshz.api.rpc.request.EsCheckcodesmsifM1PostReq;
import com.zenvabex.asiangameshz.api.rpc.request.EsDologinifM1PostReq;
import com.zenvabex.asiangameshz.api.rpc.request.EsGetcodesmsifM1PostReq;
import com.zenvabex.asiangameshz.api.rpc.request.EsUploadpushinfoifM1PostReq;
import com.zenvabex.asiangameshz.api.utils.DeviceUtil;
import com.zenvabex.asiangameshz.api.utils.DialogUtil;
import com.zenvabex.asiangameshz.api.widget.TimeCount;
import com.google.gson.Gson;

import java.util.Map;

public class BindCodeActivity extends BaseCustomActivity implements View.OnClickListener {

    private LinearLayout llBack;
    private TextView tvNext;

    private TaskScheduleService taskService;
    private LoginClient loginClient;
    private TextView tvGetCode;
    /**
     * Extras from the previous screen. phone and type are read directly; the login request also
     * reads plat, openId, province, city, nickName, headUrl and sex; and the whole map is
     * forwarded to BindPwdActivity.
     */
    private Map<String, String> map;
    private String phone;
    /**
     * "1" selects the login path. The value is also sent with both the send-code and the
     * check-code requests.
     */
    private String type;
    private EditText etCode;
    /**
     * tvCode1 to tvCode4 each mirror one character of etCode and are refilled in afterTextChanged.
     */
    private TextView tvCode1;
    private TextView tvCode2;
    private TextView tvCode3;
    private TextView tvCode4;
    private RelativeLayout rlCode;
    private TextView tvCodeSending;
    /**
     * One progress dialog per request kind: login, code check and code sending.
     */
    private Dialog dialog_login;
    private Dialog dialog_check;
    private Dialog dialog_code;

    public BindCodeActivity() {
        super(R.layout.activity_get_code_layout);
    }

    @Override
    protected void initialize() {
        llBack = (LinearLayout) findViewById(R.id.ll_back);
        tvCodeSending = (TextView) findViewById(R.id.tv_code_sending);
        tvCode1 = (TextView) findViewById(R.id.tv_code1);
        tvCode2 = (TextView) findViewById(R.id.tv_code2);
        tvCode3 = (TextView) findViewById(R.id.tv_code3);
        tvCode4 = (TextView) findViewById(R.id.tv_code4);
        rlCode = (RelativeLayout) findViewById(R.id.rl_code);
        tvNext = (TextView) findViewById(R.id.tv_next);
        tvGetCode = (TextView) findViewById(R.id.tv_get_code);
        etCode = (EditText) findViewById(R.id.et_code);
    }

    @Override
    protected void initViews() {
        // The launching intent must carry a "data" map of strings. Without it map is null and the
        // next line throws a NullPointerException.
        map = (Map<String, String>) getIntent().getSerializableExtra("data");
        phone = map.get("phone");
        type = map.get("type");
        // Only the button label changes here; the click logic reads type again on its own.
        if ("1".equals(type)) {
            tvNext.setText("登录");
        }
        dialog_check = DialogUtil.getProgressDialog(this, "正在校验验证码...");
        dialog_code = DialogUtil.getProgressDialog(this, "正在发送验证码...");
        dialog_login = DialogUtil.getProgressDialog(this, "正在登录...");
        MicroApplicationContext microAppContext = LauncherApplicationAgent.getInstance()
                .getMicroApplicationContext();
        //TaskScheduleService 是获取线程池的服务
        taskService = (TaskScheduleService) microAppContext.findServiceByInterface(TaskScheduleService.class.getName());
        RpcService rpcService = microAppContext.findServiceByInterface(RpcService.class.getName());
        loginClient = rpcService.getRpcProxy(LoginClient.class); //创建代理对象
        llBack.setOnClickListener(this);
        rlCode.setOnClickListener(this);
        tvGetCode.setOnClickListener(this);
        tvNext.setOnClickListener(this);
        // phone must have at least 11 characters or substring throws. For 12345678901 the text
        // ends with "123 4567 8901"; characters past the eleventh are not shown.
        String str = "验证码已发送至手机：" + phone.substring(0, 3) + " " + phone.substring(3, 7) + " " + phone.substring(7, 11);
        SpannableString spannableString = new SpannableString(str);
        ForegroundColorSpan span = new ForegroundColorSpan(getResources().getColor(R.color.yellow_ffd900));
        // The last 13 characters are the 11 digits plus two spaces, so exactly the formatted
        // number is drawn in yellow.
        spannableString.setSpan(span, str.length() - 13, str.length(), Spanned.SPAN_INCLUSIVE_EXCLUSIVE);
        tvCodeSending.setText(spannableString);
        // Starts a countdown of 60000 ms in 1000 ms steps on the get-code view as soon as the
        // screen opens, matching the message that a code has already been sent.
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
                // Keeps the cursor at the end so each new character is appended after the existing
                // ones.
                etCode.setSelection(etCode.getText().toString().length());

                String code = etCode.getText().toString();
                // All four boxes are cleared first so that deleting a character empties its box.
                // For input "37" the boxes end up as 3, 7, empty, empty.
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
                // The fourth box fills only at exactly four characters. With five, the first three
                // show, the fourth stays empty and the next button is deselected.
                if (code.length() == 4) {
                    tvCode4.setText(code.substring(3, 4));
                }
                // The selected state of tvNext acts as the enabled flag that onClick checks before
                // verifying.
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
                // Tapping the code area shows the input method for etCode, where the code is
                // actually typed; the four boxes only mirror it.
                DeviceUtil.showInputMethodView(this, etCode);
                break;
            case R.id.tv_next:
                // Ignored unless exactly four characters have been entered.
                if (tvNext.isSelected()) {
                    //验证
                    dialog_check.show();
                    // The check runs on a pool thread named "rpc-post". Its dialog is shown first
                    // on the UI thread and dismissed in every outcome below.
                    taskService.parallelExecute(() -> {
                        try {
                            final EsCheckcodesmsifM1PostReq req = new EsCheckcodesmsifM1PostReq();
                            req.telephone = phone;
                            req.type = type;
                            req.code = etCode.getText().toString();
                            final BaseModel result = loginClient.esCheckcodesmsifM1Post(req);
                            // A result code of "0" means the code was accepted; any other code
                            // shows the server's msg.
                            if ("0".equals(result.code)) {
                                runOnUiThread(() -> {
                                    dialog_check.dismiss();
                                    // Reads type from the map again, which holds the same value as
                                    // the type field.
                                    if ("1".equals(map.get("type"))) {
                                        //登录
                                        dialog_login.show();
                                        taskService.parallelExecute(() -> {
                                            try {
                                                EsDologinifM1PostReq req2 = new EsDologinifM1PostReq();
                                                // The login request's type comes from the "plat"
                                                // entry, not from the "type" entry used by the SMS
                                                // requests.
                                                req2.type = map.get("plat");
                                                req2.telephone = phone;
                                                req2.openId = map.get("openId");
                                                req2.province = map.get("province");
                                                req2.city = map.get("city");
                                                req2.nickName = map.get("nickName");
                                                req2.headUrl = map.get("headUrl");
                                                req2.sex = map.get("sex");
                                                BaseModel result2 = loginClient.esDologinifM1Post(req2);
                                                if ("0".equals(result2.code)) {
                                                    runOnUiThread(() -> {
                                                        Gson gson = new Gson();
                                                        // The login response's data is JSON for a UserBean,
                                                        // and its user id becomes both the push alias and
                                                        // the push sign.
                                                        final UserBean userBean = gson.fromJson(result2.data, UserBean.class);
                                                        PushUtil.setAlias(BindCodeActivity.this, userBean.getEs_user().getId());
                                                        showToast("登录成功");
                                                        dialog_login.dismiss();
                                                        // Push info is uploaded on a separate background
                                                        // task whose RpcException is ignored, so a failed
                                                        // upload does not stop the login from completing.
                                                        taskService.parallelExecute(() -> {
                                                            try {
                                                                EsUploadpushinfoifM1PostReq esUploadpushinfoifM1PostReq =
                                                                        new EsUploadpushinfoifM1PostReq();
                                                                esUploadpushinfoifM1PostReq.userId = userBean.getEs_user().getId();
                                                                esUploadpushinfoifM1PostReq.pushSign = userBean.getEs_user().getId();
                                                                esUploadpushinfoifM1PostReq.devName = DeviceUtil.getPhoneModel();
                                                                esUploadpushinfoifM1PostReq.devType = DeviceUtil.getPhoneBrand();
                                                                esUploadpushinfoifM1PostReq.sysType = "2";
                                                                loginClient.esUploadpushinfoifM1Post(esUploadpushinfoifM1PostReq);
                                                            } catch (RpcException e) {
                                                            }
                                                        });
                                                        // Inside these lambdas this still refers to the
                                                        // activity, so the user is stored with the activity
                                                        // as context before the home application starts.
                                                        UserInfoManager.getInstance().setNowUser(this, userBean);
                                                        MicroApplicationContext context = LauncherApplicationAgent.getInstance().getMicroApplicationContext();
                                                        String curId = "";
                                                        ActivityApplication curApp = context.getTopApplication();
                                                        if (curApp != null) {
                                                            curId = curApp.getAppId();
                                                        }
                                                        // Starts the micro application with the fixed id
                                                        // 33330010 and key loginToHome. The source is the
                                                        // top application's id, or an empty string if none
                                                        // is on top.
                                                        String appId = "33330010";
                                                        Bundle bundle = new Bundle();
                                                        bundle.putString("key", "loginToHome");
                                                        context.startApp(curId, appId, bundle);
                                                    });
                                                } else {
                                                    runOnUiThread(() -> {
                                                        dialog_login.dismiss();
                                                        showToast(result2.msg);
                                                    });
                                                }
                                            } catch (RpcException e) {
                                                // Only RpcException is caught here; the login dialog
                                                // is dismissed and a generic network-error toast
                                                // shown.
                                                runOnUiThread(() -> {
                                                    dialog_login.dismiss();
                                                    showToast("网络错误");
                                                });
                                            }
                                        }, "rpc-post");
                                    } else {
                                        //设置密码
                                        startActivity(BindPwdActivity.class, map);
                                    }
                                });
                            } else {
                                runOnUiThread(() -> {
                                    dialog_check.dismiss();
                                    showToast(result.msg);
                                });
                            }
                        } catch (RpcException e) {
                            // A network failure during the check dismisses the dialog and shows
                            // the same generic toast. Exceptions other than RpcException are not
                            // caught here.
                            runOnUiThread(() -> {
                                dialog_check.dismiss();
                                showToast("网络错误");
                            });
                        }
                    }, "rpc-post");

                }
                break;
            case R.id.tv_get_code:
                //获取验证码
                dialog_code.show();
                // Requests a new code on a background thread with the same phone and type. Only on
                // success does a new 60-second countdown start on the get-code view; a failure
                // just shows the server's msg or the network-error toast.
                taskService.parallelExecute(() -> {
                    try {
                        final EsGetcodesmsifM1PostReq req = new EsGetcodesmsifM1PostReq();
                        req.telephone = phone;
                        req.type = type;
                        final BaseModel result = loginClient.esGetcodesmsifM1Post(req);
                        if ("0".equals(result.code)) {
                            runOnUiThread(() -> {
                                dialog_code.dismiss();
                                showToast("获取成功");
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
                }, "rpc-post");
                break;
            default:
                break;
        }
    }
}
