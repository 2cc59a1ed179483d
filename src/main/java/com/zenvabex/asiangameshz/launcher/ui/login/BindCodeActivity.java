/*
 * Handles the SMS-code step of login or registration. The intent's "data" map supplies the phone
 * number, a flow type and, for the login path, profile fields. A hidden-style EditText is mirrored
 * into four single-character boxes, and the Next button is marked selected only when exactly four
 * characters are entered. Pressing Next verifies the code over RPC on a worker thread. Type "1"
 * then logs in, registers push info, saves the user and launches another app. Any other type
 * forwards the same map to BindPwdActivity. A resend action requests a new SMS and restarts the
 * countdown on the get-code label.
 */
package com.zenvabex.asiangameshz.launcher.ui.login;

import android.app.Dialog;
import android.os.Bundle;
import android.text.Editable;
import android.text.Spannable;
import android.text.SpannableString;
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
import com.zenvabex.asiangameshz.launcher.R;
import com.google.gson.Gson;

import java.util.Map;

public class BindCodeActivity extends BaseCustomActivity implements View.OnClickListener {

    /**
     * Three progress dialogs, one per RPC: code check, login and code resend. Each is dismissed on
     * its own success, error and exception paths.
     */
    private Dialog dialog_check;

    private Dialog dialog_login;

    private Dialog dialog_code;

    private LoginClient loginClient;

    private TaskScheduleService taskService;

    private LinearLayout llBack;
    private TextView tvCodeSending;
    private TextView tvCode1;
    private TextView tvCode2;
    private TextView tvCode3;
    private TextView tvCode4;
    private RelativeLayout rlCode;
    private TextView tvNext;
    private EditText etCode;
    private TextView tvGetCode;

    /**
     * Intent data. Keys read here are phone, type, plat, openId, province, city, nickName, headUrl
     * and sex. The whole map is passed on unchanged to BindPwdActivity.
     */
    private Map<String,String> map;

    private String type;
    private String phone;

    public BindCodeActivity() {
        super(R.layout.act_input_code);
    }


    @Override
    protected void initialize() {
        llBack = findViewById(R.id.ll_back);
        tvCodeSending = findViewById(R.id.tv_code_sending);
        tvCode1 = findViewById(R.id.tv_code_1);
        tvCode2 = findViewById(R.id.tv_code_2);
        tvCode3 = findViewById(R.id.tv_code_3);
        tvCode4 = findViewById(R.id.tv_code_4);
        rlCode = findViewById(R.id.rl_code);
        tvNext = findViewById(R.id.tv_next);
        tvGetCode = findViewById(R.id.tv_get_code);
        etCode= findViewById(R.id.et_code);
    }

    @Override
    protected void initViews() {
        // Unchecked cast of the "data" extra. The map must be present and hold a phone value, or
        // the lines below throw.
        map = (Map<String, String>) getIntent().getSerializableExtra("data");

        phone = map.get("phone");
        type = map.get("type");

        // Type "1" relabels the button as login, and after verification the screen logs in
        // directly instead of going to the password screen.
        if ("1".equals(type)){
            tvNext.setText("登录");
        }

        dialog_check = DialogUtil.getProgressDialog(this,"正在校验验证码...");

        dialog_code = DialogUtil.getProgressDialog(this,"正在发送验证码...");

        dialog_login = DialogUtil.getProgressDialog(this,"正在登录...");

        MicroApplicationContext microAppContext = LauncherApplicationAgent.getInstance().getMicroApplicationContext();
        taskService = microAppContext.findServiceByInterface(TaskScheduleService.class.getName());
        RpcService mRpcService = microAppContext.findServiceByInterface(RpcService.class.getName());
        loginClient = mRpcService.getRpcProxy(LoginClient.class);

        llBack.setOnClickListener(this);
        rlCode.setOnClickListener(this);
        tvGetCode.setOnClickListener(this);
        tvNext.setOnClickListener(this);

        // The phone is shown in 3-4-4 groups and needs at least 11 characters or substring throws.
        // Example: "13800001111" becomes "138 0000 1111".
        String sendIng = "验证码已发送至手机：" + phone.substring(0,3) + " " + phone.substring(3,7) + " " + phone.substring(7,11);
        SpannableString ss = new SpannableString(sendIng);
        // The span covers the last 13 characters, which are the 11 digits plus the two inserted
        // spaces, so only the formatted number is coloured.
        ss.setSpan(new ForegroundColorSpan(getResources().getColor(com.zenvabex.asiangameshz.api.R.color.t0667F4)), sendIng.length()-13, sendIng.length(), Spannable.SPAN_INCLUSIVE_EXCLUSIVE);
        tvCodeSending.setText(ss);
        // The countdown on the get-code label starts as soon as the screen opens, using 60000 and
        // 1000 as its timing arguments.
        TimeCount timeCount = new TimeCount(60000, 1000, tvGetCode,"后重新获取");
        timeCount.start();
        //实现验证码样式
        etCode.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {

            }
            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {

            }
            @Override
            public void afterTextChanged(Editable s) {
                // Keeps the caret at the end so each new character is appended after the existing
                // ones.
                etCode.setSelection(etCode.getText().toString().length());
                String code = etCode.getText().toString();
                tvCode1.setText("");
                tvCode2.setText("");
                tvCode3.setText("");
                tvCode4.setText("");
                // All four boxes are cleared first and then refilled by position. Deleting a
                // character therefore empties the trailing box, e.g. "123" fills boxes 1 to 3 and
                // leaves box 4 blank.
                if (code.length()>=1){
                    tvCode1.setText(code.substring(0,1));
                }
                if (code.length()>=2){
                    tvCode2.setText(code.substring(1,2));
                }
                if (code.length()>=3){
                    tvCode3.setText(code.substring(2,3));
                }
                // Box 4 is filled only at exactly four characters. With five or more it stays
                // empty, and the button below stays unselected.
                if (code.length()==4){
                    tvCode4.setText(code.substring(3,4));
                }
                // The selected state doubles as the enabled flag for Next, because onClick checks
                // isSelected rather than the text length.
                if (etCode.getText().toString().length()!=4){
                    tvNext.setSelected(false);
                }else {
                    tvNext.setSelected(true);
                }
            }
        });
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()){
            case R.id.ll_back:

                finish();

                break;

            case R.id.tv_next:

                // Only reacts when the code is exactly four characters long; otherwise the tap
                // does nothing.
                if (tvNext.isSelected()){
                    dialog_check.show();
                    taskService.parallelExecute(() -> {
                        try {
                            // The request carries the phone, the flow type and the code text,
                            // which is read inside the worker task.
                            EsCheckcodesmsifM1PostReq req = new EsCheckcodesmsifM1PostReq();
                            req.telephone = phone;
                            req.type = type;
                            req.code = etCode.getText().toString();
                            // 执行耗时操作
                            BaseModel result = loginClient.esCheckcodesmsifM1Post(req);
                            if ("0".equals(result.code)){
                                runOnUiThread(()->{
                                    dialog_check.dismiss();
                                    // Re-reads the type from the map, which holds the same value
                                    // as the type field set in initViews.
                                    if ("1".equals(map.get("type"))){
                                        dialog_login.show();
                                        taskService.parallelExecute(() -> {
                                            try {
                                                EsDologinifM1PostReq loginReq = new EsDologinifM1PostReq();
                                                // The login request is built entirely from the
                                                // intent map, so any absent key is sent as null.
                                                loginReq.type = map.get("plat");
                                                loginReq.telephone = phone;
                                                loginReq.openId = map.get("openId");
                                                loginReq.province = map.get("province");
                                                loginReq.city = map.get("city");
                                                loginReq.nickName = map.get("nickName");
                                                loginReq.headUrl = map.get("headUrl");
                                                loginReq.sex = map.get("sex");
                                                // 执行耗时操作
                                                BaseModel loginResult = loginClient.esDologinifM1Post(loginReq);
                                                if ("0".equals(loginResult.code)){
                                                    runOnUiThread(()-> {
                                                        Gson gson = new Gson();
                                                        // The login payload is parsed on the UI thread. The
                                                        // es_user id is used as the push alias and as both
                                                        // userId and pushSign in the upload below.
                                                        UserBean userBean = gson.fromJson(loginResult.data, UserBean.class);
                                                        PushUtil.setAlias(BindCodeActivity.this,userBean.getEs_user().getId());
                                                        showToast("登录成功");
                                                        dialog_login.dismiss();

                                                        // The push-info upload runs in the background and
                                                        // does not block navigation; an RpcException from it
                                                        // is caught and ignored.
                                                        taskService.parallelExecute(() -> {
                                                            try {
                                                                EsUploadpushinfoifM1PostReq pushInfoReq = new EsUploadpushinfoifM1PostReq();
                                                                pushInfoReq.userId = userBean.getEs_user().getId();
                                                                pushInfoReq.pushSign = userBean.getEs_user().getId();
                                                                pushInfoReq.devName = DeviceUtil.getPhoneModel();
                                                                pushInfoReq.devType = DeviceUtil.getPhoneBrand();
                                                                // The system type is always sent as the fixed value
                                                                // "2".
                                                                pushInfoReq.sysType = "2";

                                                                loginClient.esUploadpushinfoifM1Post(pushInfoReq);

                                                            }catch (RpcException e){

                                                            }
                                                        });
                                                        //保存用户信息
                                                        UserInfoManager.getInstance().setNowUser(BindCodeActivity.this,userBean);
                                                        // The user is saved before the next app is started,
                                                        // so it can read the logged-in state when it opens.
                                                        MicroApplicationContext context = LauncherApplicationAgent.getInstance().getMicroApplicationContext();
                                                        // Falls back to an empty caller id when no
                                                        // application is on top.
                                                        String curId = "";
                                                        ActivityApplication app;
                                                        app = context.getTopApplication();
                                                        if (app != null) {
                                                            curId = app.getAppId();
                                                        }
                                                        String appId = "33330010";
                                                        Bundle bundle = new Bundle();
                                                        bundle.putString("key", "loginToHome");
                                                        // Launches app "33330010" from the current top app,
                                                        // passing key="loginToHome" in the bundle.
                                                        context.startApp(curId,appId,bundle);
                                                    });

                                                }else {
                                                    runOnUiThread(()-> {
                                                        dialog_login.dismiss();
                                                        showToast(loginResult.msg);
                                                    });
                                                }
                                            } catch (RpcException e) {
                                                // rpc调用异常的处理
                                                runOnUiThread(()-> {
                                                    dialog_login.dismiss();
                                                    showToast("网络错误");
                                                });
                                            }
                                        }, "rpc-post");
                                    }else {
                                        // For every type other than "1", the full intent map is
                                        // forwarded to the password screen. The check dialog has
                                        // already been dismissed at this point.
                                        startActivity(BindPwdActivity.class,map);
                                    }

                                });
                            }else {
                                // A non-"0" verification code closes the dialog and shows the
                                // server message; the entered code is left in place.
                                runOnUiThread(()->{
                                    dialog_check.dismiss();
                                    showToast(result.msg);
                                });
                            }
                        } catch (RpcException e) {
                            // rpc调用异常的处理
                            runOnUiThread(()->{
                                dialog_check.dismiss();
                                showToast("网络错误");
                            });
                        }
                    }, "rpc-post");
                }
                break;
            case R.id.rl_code:

                // Tapping the code-box row brings up the keyboard for etCode, which is how the
                // user types into the boxes.
                DeviceUtil.showInputMethodView(this,etCode);

                break;

            case R.id.tv_get_code:

                dialog_code.show();

                taskService.parallelExecute(() -> {
                    try {
                        EsGetcodesmsifM1PostReq req = new EsGetcodesmsifM1PostReq();
                        req.telephone = phone;
                        req.type = type;
                        // 执行耗时操作
                        BaseModel result = loginClient.esGetcodesmsifM1Post(req);
                        // Only a successful resend restarts the countdown. A failure or a network
                        // error just closes the dialog and shows a toast.
                        if ("0".equals(result.code)){
                            runOnUiThread(()->{
                                dialog_code.dismiss();
                                showToast("获取成功");
                                TimeCount timeCount = new TimeCount(60000, 1000, tvGetCode,"后重新获取");
                                timeCount.start();
                            });
                        }else {
                            runOnUiThread(()->{
                                dialog_code.dismiss();
                                showToast(result.msg);
                            });
                        }
                    } catch (RpcException e) {
                        // rpc调用异常的处理
                        runOnUiThread(()->{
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
