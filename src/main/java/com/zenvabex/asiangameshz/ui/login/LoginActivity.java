/*
 * Runs a sign-in screen that accepts a phone number with either a password or an SMS code, or a
 * WeChat, QQ, Weibo or Alipay sign-in. Each route is settled by an RPC to the login backend
 * through proxies taken from the MicroApplicationContext. Network calls run as tasks handed to
 * TaskScheduleService.parallelExecute and post their UI changes back with runOnUiThread. The
 * Alipay route also passes its authorization result through mHandler. Every successful route
 * stores the parsed UserBean in UserInfoManager and calls loginToHome, which may offer an account
 * bind before loginSuccess announces the login and finishes the activity.
 */
package com.zenvabex.asiangameshz.ui.login;

import android.annotation.SuppressLint;
import android.app.Dialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.graphics.Color;
import android.os.Build;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.support.annotation.NonNull;
import android.support.v7.app.AlertDialog;
import android.text.Editable;
import android.text.SpannableStringBuilder;
import android.text.Spanned;
import android.text.TextPaint;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.text.method.LinkMovementMethod;
import android.text.style.ClickableSpan;
import android.view.LayoutInflater;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.alipay.mobile.common.rpc.RpcException;
import com.alipay.mobile.framework.LauncherApplicationAgent;
import com.alipay.mobile.framework.MicroApplicationContext;
import com.alipay.mobile.framework.app.ActivityApplication;
import com.alipay.mobile.framework.service.common.RpcService;
import com.alipay.mobile.framework.service.common.TaskScheduleService;
import com.zenvabex.asiangameshz.R;
import com.zenvabex.asiangameshz.api.IThirdService;
import com.zenvabex.asiangameshz.api.base.BaseCustomActivity;
import com.zenvabex.asiangameshz.api.listener.ThirdListener;
import com.zenvabex.asiangameshz.api.model.AliBean;
import com.zenvabex.asiangameshz.api.model.AliInfoBean;
import com.zenvabex.asiangameshz.api.model.AlipayAccountBean;
import com.zenvabex.asiangameshz.api.model.AlipayAccountListBean;
import com.zenvabex.asiangameshz.api.model.UserBean;
import com.zenvabex.asiangameshz.api.model.UserInfoManager;
import com.zenvabex.asiangameshz.api.model.sp.SPUtil;
import com.zenvabex.asiangameshz.api.push.PushUtil;
import com.zenvabex.asiangameshz.api.rpc.AlipayClient;
import com.zenvabex.asiangameshz.api.rpc.LoginClient;
import com.zenvabex.asiangameshz.api.rpc.model.BaseModel;
import com.zenvabex.asiangameshz.api.rpc.request.EsCheckcodesmsifM1PostReq;
import com.zenvabex.asiangameshz.api.rpc.request.EsDologinifBinduseralipayPostReq;
import com.zenvabex.asiangameshz.api.rpc.request.EsDologinifGetwaitbinduserPostReq;
import com.zenvabex.asiangameshz.api.rpc.request.EsDologinifM1PostReq;
import com.zenvabex.asiangameshz.api.rpc.request.EsGetalipaylogininfoifM1PostReq;
import com.zenvabex.asiangameshz.api.rpc.request.EsGetcodesmsifM1PostReq;
import com.zenvabex.asiangameshz.api.rpc.request.EsUploadpushinfoifM1PostReq;
import com.zenvabex.asiangameshz.api.utils.DeviceUtil;
import com.zenvabex.asiangameshz.api.utils.DialogUtil;
import com.zenvabex.asiangameshz.api.widget.TimeCount;
import com.zenvabex.asiangameshz.event.ChangePageEvent;
import com.zenvabex.asiangameshz.widget.iosdialog.IOSAlertDialog;
import com.google.gson.Gson;
import com.brivabex.pbengineertool.utils.AuthResult;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.greenrobot.eventbus.EventBus;

/**
 * Implements View.OnClickListener itself, so one onClick switch keyed on view ids serves the mode
 * tabs, the get-code and login buttons, the register and forgot-password links, and the four
 * third-party icons.
 */
public class LoginActivity extends BaseCustomActivity implements View.OnClickListener {

    private TextView tvPwdLogin;
    private TextView tvCodeLogin;
    private EditText etPhone;
    private TextView tvGetCode;
    private EditText etPwd;
    private TextView tvForgetPwd;
    private LinearLayout llPwd;
    private EditText etCode;
    private LinearLayout llCode;
    private TextView tvRegister;
    private TextView tvLogin;
    private ImageView ivAliLogin;
    private ImageView ivWeiboLogin;
    private ImageView ivWechatLogin;
    private ImageView ivQqLogin;

    /**
     * Two progress dialogs built once in initViews and reused. dialog_login is shown before any
     * login attempt and dismissed on each outcome; dialog_code covers only the SMS request.
     */
    private Dialog dialog_login;
    private Dialog dialog_code;
    /**
     * Service that performs the WeChat, QQ and Weibo sign-ins through ThirdListener callbacks, and
     * the blocking Alipay authorization used by the Alipay route.
     */
    private IThirdService thirdLoginService;

    private Gson gson;
    /**
     * taskService runs every RPC in this class. loginClient and alipayClient are RPC proxies built
     * from the same RpcService in initViews, so none of them can be used before initViews has run.
     */
    private TaskScheduleService taskService;
    private LoginClient loginClient;
    private AlipayClient alipayClient;

    /**
     * Hands the layout resource to the base activity, which is expected to inflate it before
     * initialize looks up the views.
     */
    public LoginActivity() {
        super(R.layout.activity_login);
    }

    /**
     * Styles the status bar by API level. On 21 and up it draws a transparent bar over a
     * full-screen layout. On 19 and 20 it falls back to a translucent bar. Below 19 it leaves the
     * window unchanged.
     */
    @Override
    protected void readyView() {
        // FLAG_DRAWS_SYSTEM_BAR_BACKGROUNDS must be set for setStatusBarColor to take effect, and
        // the translucent flag is cleared first because it would otherwise override the colour.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
            Window window = getWindow();
            window.clearFlags(WindowManager.LayoutParams.FLAG_TRANSLUCENT_STATUS);
            window.getDecorView().setSystemUiVisibility(View.SYSTEM_UI_FLAG_LAYOUT_FULLSCREEN | View.SYSTEM_UI_FLAG_LAYOUT_STABLE);
            window.addFlags(WindowManager.LayoutParams.FLAG_DRAWS_SYSTEM_BAR_BACKGROUNDS);
            // Colour 0 is fully transparent ARGB, so the layout shows through the status bar.
            window.setStatusBarColor(0);
        } else if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.KITKAT) {
            Window window = getWindow();
            window.addFlags(WindowManager.LayoutParams.FLAG_TRANSLUCENT_STATUS);
        }
    }

    /**
     * Binds the view fields only. initViews dereferences these fields, so it depends on this
     * method having run first.
     */
    @Override
    protected void initialize() {
        tvPwdLogin = findViewById(R.id.tv_login_pwd);
        tvCodeLogin = findViewById(R.id.tv_login_code);
        etPhone = findViewById(R.id.et_login_phone);
        tvGetCode = findViewById(R.id.tv_get_code);
        etPwd = findViewById(R.id.et_login_pwd);
        tvForgetPwd = findViewById(R.id.tv_forget_pwd);
        llPwd = findViewById(R.id.ll_login_pwd);
        etCode = findViewById(R.id.et_login_code);
        llCode = findViewById(R.id.ll_login_code);
        tvRegister = findViewById(R.id.tv_register);
        tvLogin = findViewById(R.id.tv_login);
        ivAliLogin = findViewById(R.id.iv_ali_login);
        ivWeiboLogin = findViewById(R.id.iv_weibo_login);
        ivWechatLogin = findViewById(R.id.iv_wechat_login);
        ivQqLogin = findViewById(R.id.iv_qq_login);
    }

    /**
     * Wires services, dialogs and listeners, then forces the screen into SMS-code mode.
     */
    @Override
    protected void initViews() {
        dialog_login = DialogUtil.getProgressDialog(this , "正在登录...");
        dialog_code = DialogUtil.getProgressDialog(this , "正在发送验证码...");

        gson = new Gson();
        // The same micro-application context is kept in the context field for the privacy links in
        // showPrivacyDialog.
        MicroApplicationContext microAppContext = LauncherApplicationAgent.getInstance().getMicroApplicationContext();
        context = microAppContext;
        ActivityApplication curApp = context.getTopApplication();
        // curId stays "" when there is no top application; that value is then passed as the source
        // id to startApp from the privacy links.
        if(curApp != null){
            curId = curApp.getAppId();
        }
        // Services are resolved by interface name. A missing RpcService would make the proxy calls
        // below throw before any listener is attached.
        taskService = (TaskScheduleService) microAppContext.findServiceByInterface(TaskScheduleService.class.getName());
        RpcService rpcService = (RpcService) microAppContext.findServiceByInterface(RpcService.class.getName());
        loginClient = rpcService.getRpcProxy(LoginClient.class);
        alipayClient = rpcService.getRpcProxy(AlipayClient.class);
        thirdLoginService = (IThirdService) LauncherApplicationAgent.getInstance().getMicroApplicationContext().findServiceByInterface(IThirdService.class.getName());

        // Calling onClick directly, before the listeners are set, runs the tv_login_code branch.
        // That selects code mode, shows the code row and get-code view, and runs checkLogin, so
        // the screen opens in SMS-code mode with the login button unselected.
        onClick(tvCodeLogin);

        tvPwdLogin.setOnClickListener(this);
        tvCodeLogin.setOnClickListener(this);
        tvGetCode.setOnClickListener(this);
        tvLogin.setOnClickListener(this);

        tvForgetPwd.setOnClickListener(this);
        tvRegister.setOnClickListener(this);

        ivAliLogin.setOnClickListener(this);
        ivWeiboLogin.setOnClickListener(this);
        ivWechatLogin.setOnClickListener(this);
        ivQqLogin.setOnClickListener(this);

        // All three inputs re-run checkLogin after each edit, so the login button's selected state
        // always reflects the current phone, password and code text.
        etPhone.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) { }
            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) { }
            @Override
            public void afterTextChanged(Editable s) {
                checkLogin();
            }
        });
        etCode.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) { }
            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) { }
            @Override
            public void afterTextChanged(Editable s) {
                checkLogin();
            }
        });
        etPwd.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) { }
            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) { }
            @Override
            public void afterTextChanged(Editable s) {
                checkLogin();
            }
        });

    }

    /**
     * Dispatches by view id. The login branches read tvPwdLogin.isSelected() to tell password mode
     * from code mode, so the two mode-tab branches must keep exactly one tab selected.
     */
    @Override
    public void onClick(View v) {
        switch (v.getId()){
            case R.id.tv_get_code:
                // The phone must be non-empty and exactly 11 characters before a code is
                // requested. For example, "1380013" shows tip_2 and sends nothing.
                if(etPhone.getText().toString().length() == 0){
                    showToast(R.string.tip_1);
                } else {
                    if(etPhone.getText().toString().length() != 11){
                        showToast(R.string.tip_2);
                    }else{
                        // The dialog is shown on the UI thread before the task starts and is
                        // dismissed in each of the three outcomes below: success, server error or
                        // RpcException.
                        dialog_code.show();

                        // The RPC runs inside the task passed to parallelExecute; UI work inside
                        // it is posted back with runOnUiThread.
                        taskService.parallelExecute(() -> {
                            try {
                                EsGetcodesmsifM1PostReq req = new EsGetcodesmsifM1PostReq();
                                req.telephone = etPhone.getText().toString();
                                req.type = "1";

                                BaseModel result = loginClient.esGetcodesmsifM1Post(req);

                                // The backend signals success with code "0". For any other code,
                                // its msg is shown to the user as is.
                                if("0".equals(result.code)){
                                    runOnUiThread(() -> {
                                        dialog_code.dismiss();
                                        showToast("获取成功");
                                        // The countdown is started only after the server accepts
                                        // the request and is given tvGetCode to drive; a failed
                                        // request leaves the get-code view untouched.
                                        TimeCount time = new TimeCount(60000, 1000, tvGetCode);
                                        time.start();
                                    });
                                }else{
                                    runOnUiThread(() -> {
                                        dialog_code.dismiss();
                                        showToast(result.msg);
                                    });
                                }
                            } catch (RpcException e) {
                                // A transport failure surfaces as RpcException and is reported
                                // with a generic network-error toast after dismissing the dialog.
                                runOnUiThread(() -> {
                                    dialog_code.dismiss();
                                    showToast("网络错误");
                                });
                            }
                        }, "rpc-post");
                    }
                }
                break;
            case R.id.tv_login:
                // tvLogin's selected state serves as its enabled flag: checkLogin sets it only
                // when the inputs are complete, and an unselected tap is ignored.
                if(!tvLogin.isSelected()){
                    return;
                }
                // Password mode posts the credentials to esDologinifM1Post with type "0"; code
                // mode below verifies the SMS code through esCheckcodesmsifM1Post with type "1".
                if(tvPwdLogin.isSelected()){
                    dialog_login.show();

                    taskService.parallelExecute(() -> {
                        try {
                            EsDologinifM1PostReq req = new EsDologinifM1PostReq();
                            req.type = "0";
                            req.telephone = etPhone.getText().toString();
                            req.password = etPwd.getText().toString();

                            BaseModel result = loginClient.esDologinifM1Post(req);

                            if("0".equals(result.code)){
                                runOnUiThread(() -> {
                                    dialog_login.dismiss();
                                    showToast("登录成功");

                                    // result.data is parsed into UserBean, and the user id from
                                    // getEs_user() serves as both the push alias and the push sign
                                    // uploaded below.
                                    UserBean userBean = gson.fromJson(result.data, UserBean.class);
                                    PushUtil.setAlias(LoginActivity.this, userBean.getEs_user().getId());
                                    // The push-info upload runs as its own task, and its
                                    // RpcException is caught and dropped, so login proceeds
                                    // whether or not the upload succeeds.
                                    taskService.parallelExecute(() -> {
                                        try {
                                            EsUploadpushinfoifM1PostReq req1 = new EsUploadpushinfoifM1PostReq();
                                            req1.userId = userBean.getEs_user().getId();
                                            req1.pushSign = userBean.getEs_user().getId();
                                            req1.devName = DeviceUtil.getPhoneModel();
                                            req1.devType = DeviceUtil.getPhoneBrand();
                                            req1.sysType = "2";
                                            loginClient.esUploadpushinfoifM1Post(req1);
                                        } catch (RpcException e) {

                                        }
                                    });

                                    // setNowUser must come before loginToHome, because
                                    // checkAlipayBindUser reads the stored user's telephone.
                                    UserInfoManager.getInstance().setNowUser(LoginActivity.this, userBean);
                                    loginToHome();
                                });
                            }else{
                                runOnUiThread(() -> {
                                    dialog_login.dismiss();
                                    showToast(result.msg);
                                });
                            }
                        } catch (RpcException e) {
                            runOnUiThread(() -> {
                                dialog_login.dismiss();
                                showToast("网络错误");
                            });
                        }
                    }, "rpc-post");
                }else{
                    dialog_login.show();

                    taskService.parallelExecute(() -> {
                        try {
                            // Code-mode login verifies the SMS code. On code "0" it follows the
                            // same success sequence as the password branch.
                            EsCheckcodesmsifM1PostReq req = new EsCheckcodesmsifM1PostReq();
                            req.type = "1";
                            req.telephone = etPhone.getText().toString();
                            req.code = etCode.getText().toString();

                            BaseModel result = loginClient.esCheckcodesmsifM1Post(req);

                            // Same outcome handling as the password branch: success stores the
                            // user and calls loginToHome, while other codes and RpcException only
                            // dismiss and toast.
                            if("0".equals(result.code)){
                                runOnUiThread(() -> {
                                    dialog_login.dismiss();
                                    showToast("登录成功");

                                    UserBean userBean = gson.fromJson(result.data, UserBean.class);
                                    PushUtil.setAlias(LoginActivity.this, userBean.getEs_user().getId());
                                    taskService.parallelExecute(() -> {
                                        try {
                                            EsUploadpushinfoifM1PostReq req1 = new EsUploadpushinfoifM1PostReq();
                                            req1.userId = userBean.getEs_user().getId();
                                            req1.pushSign = userBean.getEs_user().getId();
                                            req1.devName = DeviceUtil.getPhoneModel();
                                            req1.devType = DeviceUtil.getPhoneBrand();
                                            req1.sysType = "2";
                                            loginClient.esUploadpushinfoifM1Post(req1);
                                        } catch (RpcException e) {

                                        }
                                    });

                                    UserInfoManager.getInstance().setNowUser(LoginActivity.this, userBean);
                                    loginToHome();
                                });
                            }else{
                                runOnUiThread(() -> {
                                    dialog_login.dismiss();
                                    showToast(result.msg);
                                });
                            }
                        } catch (RpcException e) {
                            runOnUiThread(() -> {
                                dialog_login.dismiss();
                                showToast("网络错误");
                            });
                        }
                    }, "rpc-post");
                }
                break;
            // Switching to password mode shows the password row, hides the code row and re-runs
            // checkLogin, because the completeness rule differs between modes.
            case R.id.tv_login_pwd:
                tvPwdLogin.setSelected(true);
                tvCodeLogin.setSelected(false);
                llPwd.setVisibility(View.VISIBLE);
                llCode.setVisibility(View.GONE);
                // INVISIBLE, unlike GONE, keeps the get-code view's layout space while hiding it.
                tvGetCode.setVisibility(View.INVISIBLE);
                checkLogin();
                break;
            case R.id.tv_login_code:
                tvPwdLogin.setSelected(false);
                tvCodeLogin.setSelected(true);
                llPwd.setVisibility(View.GONE);
                llCode.setVisibility(View.VISIBLE);
                tvGetCode.setVisibility(View.VISIBLE);
                checkLogin();
                break;
            // startActivity and its map-taking overload used further down come from the base
            // activity.
            case R.id.tv_register:
                startActivity(RegisterActivity.class);
                break;
            case R.id.tv_forget_pwd:
                startActivity(ForgetPwdActivity.class);
                break;
            // The WeChat route first checks for the package installed on the device; without it,
            // only a toast is shown and no dialog opens.
            case R.id.iv_wechat_login:
                if(isWeixinAvilible(this)){
                    dialog_login.show();
                    // onComplete delivers the provider's profile map. Its keys openId, province,
                    // city, nickName, headUrl and sex are copied into the login request, and a
                    // missing key leaves that field null.
                    thirdLoginService.wechatLogin(new ThirdListener() {
                        @Override
                        public void onComplete(Map<String, String> map) {
                            taskService.parallelExecute(() -> {
                                try {
                                    EsDologinifM1PostReq req = new EsDologinifM1PostReq();
                                    // Third-party logins share esDologinifM1Post and differ by
                                    // type: "3" here, "4" for QQ, "2" for Weibo and "1" for
                                    // Alipay.
                                    req.type = "3";
                                    req.openId = map.get("openId");
                                    req.province = map.get("province");
                                    req.city = map.get("city");
                                    req.nickName = map.get("nickName");
                                    req.headUrl = map.get("headUrl");
                                    req.sex = map.get("sex");
                                    BaseModel result = loginClient.esDologinifM1Post(req);
                                    if("0".equals(result.code)){
                                        runOnUiThread(() -> {
                                            dialog_login.dismiss();
                                            showToast("登录成功");
                                            UserBean userBean = gson.fromJson(result.data, UserBean.class);
                                            PushUtil.setAlias(LoginActivity.this, userBean.getEs_user().getId());
                                            taskService.parallelExecute(() -> {
                                                try {
                                                    EsUploadpushinfoifM1PostReq req1 = new EsUploadpushinfoifM1PostReq();
                                                    req1.userId = userBean.getEs_user().getId();
                                                    req1.pushSign = userBean.getEs_user().getId();
                                                    req1.devName = DeviceUtil.getPhoneModel();
                                                    req1.devType = DeviceUtil.getPhoneBrand();
                                                    req1.sysType = "2";
                                                    loginClient.esUploadpushinfoifM1Post(req1);
                                                } catch (RpcException e) {

                                                }
                                            });
                                            UserInfoManager.getInstance().setNowUser(LoginActivity.this, userBean);
                                            loginToHome();
                                        });
                                    }else{
                                        runOnUiThread(() -> {
                                            dialog_login.dismiss();
                                            // When the backend reports the WeChat account as
                                            // unbound, the provider map is forwarded to
                                            // BindPhoneNewActivity so the account can be linked to
                                            // a phone number; other messages are just shown.
                                            if("微信用户未绑定".equals(result.msg)){
                                                showToast("请先绑定帐号");
                                                startActivity(BindPhoneNewActivity.class, map);
                                            }else{
                                                showToast(result.msg);
                                            }
                                        });
                                    }
                                } catch (RpcException e) {
                                    runOnUiThread(() -> {
                                        dialog_login.dismiss();
                                        showToast("网络错误");
                                    });
                                }
                            }, "rpc-post");
                        }

                        // Error and cancel only dismiss the dialog, with no toast. They are posted
                        // to the UI thread because the listener's calling thread is not known
                        // here.
                        @Override
                        public void onError() {
                            runOnUiThread(() -> {
                                dialog_login.dismiss();
                            });
                        }

                        @Override
                        public void onCancel() {
                            runOnUiThread(() -> {
                                dialog_login.dismiss();
                            });
                        }
                    });
                }else{
                    showToast("手机未安装微信应用");
                }
                break;
            // Unlike the WeChat route, QQ sign-in is started without an install check, and the
            // dialog is shown straight away.
            case R.id.iv_qq_login:
                dialog_login.show();
                thirdLoginService.qqLogin(new ThirdListener() {
                    @Override
                    public void onComplete(Map<String, String> map) {
                        System.out.println("QQ第三方");
                        taskService.parallelExecute(() -> {
                            try {
                                EsDologinifM1PostReq req = new EsDologinifM1PostReq();
                                // QQ uses login type "4". Its unbound case is recognised by the
                                // QQ-specific message below.
                                req.type = "4";
                                req.openId = map.get("openId");
                                req.province = map.get("province");
                                req.city = map.get("city");
                                req.nickName = map.get("nickName");
                                req.headUrl = map.get("headUrl");
                                req.sex = map.get("sex");
                                BaseModel result = loginClient.esDologinifM1Post(req);
                                if("0".equals(result.code)){
                                    runOnUiThread(() -> {
                                        dialog_login.dismiss();
                                        showToast("登录成功");
                                        UserBean userBean = gson.fromJson(result.data, UserBean.class);
                                        PushUtil.setAlias(LoginActivity.this, userBean.getEs_user().getId());
                                        taskService.parallelExecute(() -> {
                                            try {
                                                EsUploadpushinfoifM1PostReq req1 = new EsUploadpushinfoifM1PostReq();
                                                req1.userId = userBean.getEs_user().getId();
                                                req1.pushSign = userBean.getEs_user().getId();
                                                req1.devName = DeviceUtil.getPhoneModel();
                                                req1.devType = DeviceUtil.getPhoneBrand();
                                                req1.sysType = "2";
                                                loginClient.esUploadpushinfoifM1Post(req1);
                                            } catch (RpcException e) {

                                            }
                                        });
                                        UserInfoManager.getInstance().setNowUser(LoginActivity.this, userBean);
                                        loginToHome();
                                    });
                                }else{
                                    runOnUiThread(() -> {
                                        dialog_login.dismiss();
                                        // Matching is by exact message text, so a different
                                        // wording from the backend falls through to a plain toast
                                        // instead of the bind screen.
                                        if("QQ用户未绑定".equals(result.msg)){
                                            showToast("请先绑定帐号");
                                            startActivity(BindPhoneNewActivity.class, map);
                                        }else{
                                            showToast(result.msg);
                                        }
                                    });
                                }
                            } catch (RpcException e) {
                                runOnUiThread(() -> {
                                    dialog_login.dismiss();
                                    showToast("网络错误");
                                });
                            }
                        }, "rpc-post");
                    }

                    @Override
                    public void onError() {
                        runOnUiThread(() -> {
                            dialog_login.dismiss();
                        });
                    }

                    @Override
                    public void onCancel() {
                        runOnUiThread(() -> {
                            dialog_login.dismiss();
                        });
                    }
                });
                break;
            // Weibo follows the same sequence as WeChat and QQ with type "2", and its own unbound
            // message routes to BindPhoneNewActivity.
            case R.id.iv_weibo_login:
                dialog_login.show();
                thirdLoginService.weiboLogin(new ThirdListener() {
                    @Override
                    public void onComplete(Map<String, String> map) {
                        taskService.parallelExecute(() -> {
                            try {
                                EsDologinifM1PostReq req = new EsDologinifM1PostReq();
                                // The request fields are copied one for one from the provider map,
                                // as in the other third-party routes.
                                req.type = "2";
                                req.openId = map.get("openId");
                                req.province = map.get("province");
                                req.city = map.get("city");
                                req.nickName = map.get("nickName");
                                req.headUrl = map.get("headUrl");
                                req.sex = map.get("sex");
                                BaseModel result = loginClient.esDologinifM1Post(req);
                                if("0".equals(result.code)){
                                    runOnUiThread(() -> {
                                        dialog_login.dismiss();
                                        showToast("登录成功");
                                        UserBean userBean = gson.fromJson(result.data, UserBean.class);
                                        PushUtil.setAlias(LoginActivity.this, userBean.getEs_user().getId());
                                        taskService.parallelExecute(() -> {
                                            try {
                                                EsUploadpushinfoifM1PostReq req1 = new EsUploadpushinfoifM1PostReq();
                                                req1.userId = userBean.getEs_user().getId();
                                                req1.pushSign = userBean.getEs_user().getId();
                                                req1.devName = DeviceUtil.getPhoneModel();
                                                req1.devType = DeviceUtil.getPhoneBrand();
                                                req1.sysType = "2";
                                                loginClient.esUploadpushinfoifM1Post(req1);
                                            } catch (RpcException e) {

                                            }
                                        });
                                        UserInfoManager.getInstance().setNowUser(LoginActivity.this, userBean);
                                        loginToHome();
                                    });
                                }else{
                                    runOnUiThread(() -> {
                                        dialog_login.dismiss();
                                        // Only this exact unbound message opens the bind screen;
                                        // any other failure message is toasted.
                                        if("新浪用户未绑定".equals(result.msg)){
                                            showToast("请先绑定帐号");
                                            startActivity(BindPhoneNewActivity.class, map);
                                        }else{
                                            showToast(result.msg);
                                        }
                                    });
                                }
                            } catch (RpcException e) {
                                runOnUiThread(() -> {
                                    dialog_login.dismiss();
                                    showToast("网络错误");
                                });
                            }
                        }, "rpc-post");
                    }

                    @Override
                    public void onError() {
                        runOnUiThread(() -> {
                            dialog_login.dismiss();
                        });
                    }

                    @Override
                    public void onCancel() {
                        runOnUiThread(() -> {
                            dialog_login.dismiss();
                        });
                    }
                });
                break;
            // The Alipay route runs in three stages. It fetches a sign string from the backend,
            // runs the blocking authorization on a new thread, and hands the result to mHandler,
            // which completes the login. dialog_login stays up across all three stages.
            case R.id.iv_ali_login:
                dialog_login.show();
                taskService.parallelExecute(() -> {
                    try {
                        // On a non-"0" code or RpcException, the flow stops here with the dialog
                        // dismissed and a toast.
                        BaseModel result = alipayClient.esGetalipaysignifM1Post();
                        if("0".equals(result.code)){
                            AliBean aliBean = gson.fromJson(result.data, AliBean.class);
                            // Inside these lambdas, this is LoginActivity, because lambdas do not
                            // rebind this. aliAuth therefore receives the activity and returns the
                            // result map synchronously.
                            Runnable authRunnable = () -> {
                                // 调起支付宝授权
                                Map<String, String> resultMap = thirdLoginService.aliAuth(this, aliBean.getSignInfo());
                                // 将授权结果回调到Handler中
                                Message msg = new Message();
                                // SDK_AUTH_FLAG is the only what value handled by mHandler, which
                                // casts obj back to Map<String, String>.
                                msg.what = SDK_AUTH_FLAG;
                                msg.obj = resultMap;
                                mHandler.sendMessage(msg);
                            };
                            // 在新线程中调起授权
                            runOnUiThread(() -> {
                                // The authorization call blocks until it returns, so it is started
                                // on a dedicated thread.
                                Thread authThread = new Thread(authRunnable);
                                authThread.start();
                            });
                        }else{
                            // When the sign request fails, the authorization is never started.
                            runOnUiThread(() -> {
                                dialog_login.dismiss();
                                showToast(result.msg);
                            });
                        }
                    } catch (RpcException e) {
                        runOnUiThread(() -> {
                            dialog_login.dismiss();
                            showToast("网络错误");
                        });
                    }
                }, "rpc-post");
                break;
        }
    }

    /**
     * Resets the button to unselected, then re-selects it only when every rule passes. Any early
     * return therefore leaves login disabled.
     */
    private void checkLogin(){
        tvLogin.setSelected(false);

        String phone = etPhone.getText().toString();
        // The phone must be exactly 11 characters in both modes, so "1381234567" (10 characters)
        // disables the button.
        if(phone.length() != 11){
            return;
        }

        // Password mode requires at least 6 characters: "abc12" fails and "abc123" passes. Code
        // mode requires exactly 4 characters, so "12345" fails.
        if(tvPwdLogin.isSelected()){
            String pwd = etPwd.getText().toString();
            if(pwd.length() < 6){
                return;
            }
        }else{
            String code = etCode.getText().toString();
            if(code.length() != 4){
                return;
            }
        }

        tvLogin.setSelected(true);
    }

    /**
     * Scans every installed package for the name "com.tencent.mm" and returns true on the first
     * match. It returns false when the list is null or contains no match.
     */
    public static boolean isWeixinAvilible(Context context) {
        PackageManager packageManager = context.getPackageManager();// 获取packagemanager
        List<PackageInfo> pinfo = packageManager.getInstalledPackages(0);// 获取所有已安装程序的包信息
        if (pinfo != null) {
            for (int i = 0; i < pinfo.size(); i++) {
                if (pinfo.get(i).packageName.equals("com.tencent.mm"))
                    return true;
            }
        }
        return false;
    }

    /**
     * The only step between storing a logged-in user and finishing is the pending-Alipay-account
     * check.
     */
    private void loginToHome(){
        checkAlipayBindUser();
    }

    /**
     * Ends the login twice over, with an EventBus ChangePageEvent and an application-wide
     * broadcast both tagged "LoginSuccess", then closes this screen.
     */
    private void loginSuccess(){
        EventBus.getDefault().post(new ChangePageEvent("LoginSuccess"));

        Intent intent = new Intent();
        // The broadcast is sent with the application context taken from LauncherApplicationAgent,
        // so receivers see it even though this activity finishes immediately afterwards.
        intent.setAction("com.zenvabex.asiangameshz.home");
        intent.putExtra("type", "LoginSuccess");
        Context ctx = LauncherApplicationAgent.getInstance().getApplicationContext();
        ctx.sendBroadcast(intent);

        // Each path out of checkAlipayBindUser and alipayBindUserPost reaches this finish(), so
        // the screen does not stay open after a successful login.
        finish();
    }

    /**
     * Shows the privacy dialog only while the stored "key_privacy" flag reads false. Accepting the
     * dialog writes it true, so it then stops appearing.
     */
    private void checkPrivacy(){
        boolean isAgree = SPUtil.getBoolean(this, "key_privacy");
        if(!isAgree){
            showPrivacyDialog();
        }
    }

    /**
     * Both fields are set in initViews; the privacy links use them to open the agreement pages in
     * another micro-app.
     */
    private MicroApplicationContext context;
    private String curId = "";

    /**
     * Builds the agreement prompt with two tappable phrases, then shows a dialog that can only be
     * left by agreeing or by closing the activity.
     */
    private void showPrivacyDialog(){
        View view = LayoutInflater.from(this).inflate(R.layout.protocol_layout, null);
        TextView tv_tips = view.findViewById(R.id.tv_tips);
        String link_protecol = "用户许可协议";
        String link_privacy = "隐私政策";
        String tips = "请您仔细阅读并同意" + link_protecol + "和" + link_privacy;
        SpannableStringBuilder spannableStringBuilder = new SpannableStringBuilder(tips);
        // The span ranges come from indexOf on the assembled text. Each phrase occurs once there,
        // so each span covers exactly its phrase, for example index1 up to index1 plus the first
        // phrase's length.
        int index1 = tips.indexOf(link_protecol);
        int index2 = tips.indexOf(link_privacy);

        // Each span opens the same micro-app id with a different "key" value: "protocol2" for the
        // user agreement and "protocol3" for the privacy policy.
        spannableStringBuilder.setSpan(new ClickableSpan() {
            @Override
            public void onClick(@NonNull View widget) {
                Bundle bundle = new Bundle();
                bundle.putString("key", "protocol2");
                context.startApp(curId, "33330005", bundle);
            }

            @Override
            public void updateDrawState(@NonNull TextPaint ds) {
                super.updateDrawState(ds);
                // updateDrawState keeps the default link styling from super and then overrides
                // only the colour.
                ds.setColor(Color.parseColor("#4896fa"));
            }
        }, index1, index1 + link_protecol.length(), Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);

        spannableStringBuilder.setSpan(new ClickableSpan() {
            @Override
            public void onClick(@NonNull View widget) {
                Bundle bundle = new Bundle();
                bundle.putString("key", "protocol3");
                context.startApp(curId, "33330005", bundle);
            }

            @Override
            public void updateDrawState(@NonNull TextPaint ds) {
                super.updateDrawState(ds);
                ds.setColor(Color.parseColor("#4896fa"));
            }
        }, index2, index2 + link_privacy.length(), Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);

        tv_tips.setText(spannableStringBuilder);
        // LinkMovementMethod is what routes taps on the TextView to the ClickableSpans; without it
        // the spans would render but not respond.
        tv_tips.setMovementMethod(LinkMovementMethod.getInstance());

        // setCancelable(false) blocks back-press and outside-tap dismissal, so the user must agree
        // or decline.
        new AlertDialog.Builder(this)
                .setView(view)
                .setTitle("欢迎使用E-Sports")
                .setNegativeButton("不同意", new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        // Declining closes the login screen and leaves the flag unset, so the
                        // prompt returns next time.
                        finish();
                    }
                })
                .setPositiveButton("同意并继续", new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        dialog.dismiss();
                        // The flag is saved only on agreement; checkPrivacy reads it.
                        SPUtil.saveboolean(LoginActivity.this, "key_privacy", true);
                    }
                })
                .setCancelable(false)
                .create().show();
    }

    /**
     * Alipay uid chosen in the bind dialogs. It is a field because the choice listener and the
     * bind button are separate callbacks.
     */
    private String checkedUid;

    /**
     * Lists every pending account as a single-choice row and binds the chosen one, while
     * cancelling skips binding and finishes the login.
     */
    private void showAccountListDialog(List<AlipayAccountBean> list){

        List<String> rows = new ArrayList<>();

        for(AlipayAccountBean bean : list){
            // Each row shows uid and nickname on two lines, and the rows keep the list's order, so
            // a row index maps straight back to list.get(which).
            String text = "账号: " + bean.getAlipayUid() + "\n昵称: " + bean.getNickName();
            rows.add(text);
        }

        // Converts the rows to the String[] that setSingleChoiceItems takes; the initial checked
        // index 0 preselects the first row.
        String[] arr = new String[rows.size()];
        arr = rows.toArray(arr);

        new AlertDialog.Builder(this)
                .setTitle("选择一站通小程序账号绑定")
                .setSingleChoiceItems(arr, 0, new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        // Updates only when a row is tapped, so the preselected first row never
                        // writes checkedUid by itself.
                        checkedUid = list.get(which).getAlipayUid();
                    }
                })
                .setNegativeButton(android.R.string.cancel, new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        // Cancelling still completes the login without binding.
                        loginSuccess();
                    }
                })
                .setPositiveButton("绑定", new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        // If no row was tapped, checkedUid is empty and the bind falls back to the
                        // first account, matching the row shown as preselected.
                        if(TextUtils.isEmpty(checkedUid)){
                            checkedUid = list.get(0).getAlipayUid();
                        }
                        alipayBindUserPost(checkedUid);
                    }
                }).create().show();
    }

    /**
     * Asks a yes-or-no question about the first pending account only, showing the logged-in user's
     * phone number in the message.
     */
    private void showAccountListDialogNew(List<AlipayAccountBean> list){

        // Reads the telephone of the user stored by setNowUser before loginToHome.
        String mobile = UserInfoManager.getInstance().getUser(this).getTelephone();

        new IOSAlertDialog(this)
                .init()
                .setIcon(R.mipmap.e__logo)
                .setTitle("账号绑定")
                .setMsg("手机号"+mobile+",是否绑定一站通小程序账号?")
                .setPositiveButton("绑定", new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        // Binds list.get(0); the caller guarantees the list is non-empty.
                        checkedUid = list.get(0).getAlipayUid();
                        alipayBindUserPost(checkedUid);
                    }
                })
                .setNegativeButton("取消绑定", new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        // Declining skips binding and completes the login.
                        loginSuccess();
                    }
                })
                .show();

    }

    /**
     * Asks the backend for Alipay accounts waiting to be bound to the stored user's phone number.
     * A non-empty list opens the bind prompt, while an empty or null list, a non-"0" code or an
     * RpcException goes straight to loginSuccess.
     */
    private void checkAlipayBindUser(){
        taskService.parallelExecute(() -> {
            try {
                EsDologinifGetwaitbinduserPostReq req = new EsDologinifGetwaitbinduserPostReq();
                // Runs inside the task and depends on UserInfoManager already holding the user
                // saved just before loginToHome.
                String mobile = UserInfoManager.getInstance().getUser(LoginActivity.this).getTelephone();
                req.mobile = mobile;

                BaseModel result = loginClient.esDologinifGetwaitbinduserPost(req);

                // Parsing and the size check run on the UI thread because the resulting dialog
                // must be created there.
                if("0".equals(result.code)){
                    runOnUiThread(() -> {
                        AlipayAccountListBean listBean = gson.fromJson(result.data, AlipayAccountListBean.class);
                        List<AlipayAccountBean> list = listBean.getAccountList();

                        // The null check covers a response whose account list is absent; both null
                        // and empty lead to loginSuccess.
                        if(list != null && list.size() > 0){
                            showAccountListDialogNew(list);
                        }else{
                            loginSuccess();
                        }
                    });
                }else{
                    // Failure of this optional step never blocks the login; it only skips the bind
                    // offer.
                    runOnUiThread(() -> {
                        loginSuccess();
                    });
                }
            } catch (RpcException e) {
                // A network error here is likewise swallowed in favour of completing the login.
                runOnUiThread(() -> {
                    loginSuccess();
                });
            }
        }, "rpc-post");
    }

    /**
     * Binds the given Alipay uid to the current user id. It shows a toast only on success, and
     * every outcome ends in loginSuccess.
     */
    private void alipayBindUserPost(String alipayUid){
        // The user id is read before the task starts, so the background code uses this captured
        // value.
        String userId = UserInfoManager.getInstance().getUserId(this);

        taskService.parallelExecute(() -> {
            try {
                EsDologinifBinduseralipayPostReq req = new EsDologinifBinduseralipayPostReq();
                req.aliPayUid = alipayUid;
                req.userId = userId;

                BaseModel result = loginClient.esDologinifBinduseralipayPost(req);

                // Code "0" shows the bind confirmation toast; the activity is the toast context
                // because this inside the lambda is LoginActivity.
                if("0".equals(result.code)){
                    runOnUiThread(() -> {
                        Toast.makeText(this, "绑定成功", Toast.LENGTH_SHORT).show();
                        loginSuccess();
                    });
                }else{
                    // A rejected bind still logs the user in, only without the toast.
                    runOnUiThread(() -> {
                        loginSuccess();
                    });
                }
            } catch (RpcException e) {
                runOnUiThread(() -> {
                    loginSuccess();
                });
            }
        }, "rpc-post");
    }

    /**
     * Message what value that marks an Alipay authorization result posted by the auth thread.
     */
    private static final int SDK_AUTH_FLAG = 2;
    /**
     * Created in a field initializer with the no-argument constructor, so it is bound to the
     * looper of the thread that constructs the activity, and handleMessage runs there rather than
     * on the auth thread.
     */
    @SuppressLint("HandlerLeak")
    private Handler mHandler = new Handler() {
        @Override
        public void handleMessage(Message msg) {
            // Messages with any other what value are ignored by the default branch.
            switch (msg.what) {
                case SDK_AUTH_FLAG: {
                    // Wraps the raw result map so the status, result code and auth code can be
                    // read through getters.
                    @SuppressWarnings("unchecked")
                    AuthResult authResult = new AuthResult((Map<String, String>) msg.obj, true);
                    // resultStatus 为 9000 且 result_code 为 200 表示授权成功
                    if (TextUtils.equals(authResult.getResultStatus(), "9000") && TextUtils.equals(authResult.getResultCode(), "200")) {
                        // 用授权返回的 authCode 调用第三方登录
                        System.out.println("授权成功");
                        // Exchanging the auth code for the Alipay user's profile is a network
                        // call, so it runs as a task.
                        taskService.parallelExecute(() -> {
                            try {
                                EsGetalipaylogininfoifM1PostReq req = new EsGetalipaylogininfoifM1PostReq();
                                // The auth code from the authorization result is the only input to
                                // the profile request.
                                req.auth_code = authResult.getAuthCode();

                                BaseModel result = alipayClient.esGetalipaylogininfoifM1Post(req);
                                if("0".equals(result.code)){

                                    // This local Gson shadows the field, so the parse below and
                                    // the nested login task both use this instance.
                                    Gson gson = new Gson();
                                    AliInfoBean aliInfoBean = gson.fromJson(result.data, AliInfoBean.class);

                                    Map<String, String> map = new HashMap<>();
                                    // Converts the profile into the same map keys the other
                                    // third-party routes receive, so it can be forwarded to
                                    // BindPhoneNewActivity unchanged. openId is always set from
                                    // the Alipay user id.
                                    map.put("plat", "1");
                                    map.put("openId", aliInfoBean.getResponseInfo().getUserId());
                                    // Optional profile fields are added only when non-empty, so
                                    // absent values stay absent from the map and reach the request
                                    // as null.
                                    if(!TextUtils.isEmpty(aliInfoBean.getResponseInfo().getNickName())){
                                        map.put("nickName", aliInfoBean.getResponseInfo().getNickName());
                                    }
                                    if(!TextUtils.isEmpty(aliInfoBean.getResponseInfo().getGender())){
                                        // Gender "m" maps to "1" and "f" maps to "2". Any other
                                        // non-empty value adds no sex key.
                                        if("m".equals(aliInfoBean.getResponseInfo().getGender())){
                                            map.put("sex", "1");
                                        }else if("f".equals(aliInfoBean.getResponseInfo().getGender())){
                                            map.put("sex", "2");
                                        }
                                    }
                                    if(!TextUtils.isEmpty(aliInfoBean.getResponseInfo().getAvatar())){
                                        map.put("headUrl", aliInfoBean.getResponseInfo().getAvatar());
                                    }
                                    // Province and city are put even when empty. The catch keeps a
                                    // failure while reading them from aborting the login.
                                    try{
                                        map.put("province", aliInfoBean.getResponseInfo().getProvince());
                                        map.put("city", aliInfoBean.getResponseInfo().getCity());
                                    }catch (Exception e){
                                        e.printStackTrace();
                                    }

                                    // The login itself is a further task submitted from this task,
                                    // using the map just built.
                                    taskService.parallelExecute(() -> {
                                        try {
                                            EsDologinifM1PostReq req1 = new EsDologinifM1PostReq();
                                            // Alipay login type is "1"; the fields are copied from
                                            // the map, so missing keys become null.
                                            req1.type = "1";
                                            req1.openId = map.get("openId");
                                            req1.province = map.get("province");
                                            req1.city = map.get("city");
                                            req1.nickName = map.get("nickName");
                                            req1.headUrl = map.get("headUrl");
                                            req1.sex = map.get("sex");
                                            BaseModel result1 = loginClient.esDologinifM1Post(req1);
                                            if("0".equals(result1.code)){
                                                runOnUiThread(() -> {
                                                    dialog_login.dismiss();
                                                    showToast("登录成功");
                                                    UserBean userBean = gson.fromJson(result1.data, UserBean.class);
                                                    PushUtil.setAlias(LoginActivity.this, userBean.getEs_user().getId());
                                                    taskService.parallelExecute(() -> {
                                                        try {
                                                            EsUploadpushinfoifM1PostReq req2 = new EsUploadpushinfoifM1PostReq();
                                                            req2.userId = userBean.getEs_user().getId();
                                                            req2.pushSign = userBean.getEs_user().getId();
                                                            req2.devName = DeviceUtil.getPhoneModel();
                                                            req2.devType = DeviceUtil.getPhoneBrand();
                                                            req2.sysType = "2";
                                                            loginClient.esUploadpushinfoifM1Post(req2);
                                                        } catch (RpcException e) {

                                                        }
                                                    });
                                                    UserInfoManager.getInstance().setNowUser(LoginActivity.this, userBean);
                                                    loginToHome();
                                                });
                                            }else{
                                                runOnUiThread(() -> {
                                                    dialog_login.dismiss();
                                                    // On the Alipay-specific unbound message, the built
                                                    // map is passed to the bind screen, as the other
                                                    // providers do with theirs.
                                                    if("支付宝用户未绑定".equals(result1.msg)){
                                                        showToast("请先绑定帐号");
                                                        startActivity(BindPhoneNewActivity.class, map);
                                                    }else{
                                                        showToast(result1.msg);
                                                    }
                                                });
                                            }
                                        } catch (RpcException e) {
                                            runOnUiThread(() -> {
                                                dialog_login.dismiss();
                                                showToast("网络错误");
                                            });
                                        }
                                    }, "rpc-post");

                                }else{
                                    // A failed profile exchange ends the flow with the backend's
                                    // message.
                                    runOnUiThread(() -> {
                                        dialog_login.dismiss();
                                        showToast(result.msg);
                                    });
                                }
                            } catch (RpcException e) {
                                runOnUiThread(() -> {
                                    dialog_login.dismiss();
                                    showToast("网络错误");
                                });
                            }
                        }, "rpc-post");

                    } else {
                        // 授权失败
                        runOnUiThread(() -> {
                            // The failure branch only closes the progress dialog and shows no
                            // toast.
                            dialog_login.dismiss();
                        });
                        System.out.println("授权失败");
                    }
                    break;
                }
                // No other message types are posted to this handler.
                default:
                    break;
            }
        }
    };

}
