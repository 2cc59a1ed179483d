/*
 * Final step of a phone registration that also carries third-party profile data: the user types a
 * password, and once it reaches six characters the next button turns on. initViews reads the
 * intent's "data" map, builds the progress dialog, and looks up the task scheduler and the
 * LoginClient RPC proxy from the micro-application context; onClick depends on all of these being
 * set first. A tap on next runs the register call off the UI thread and posts its outcome back
 * with runOnUiThread. A successful register parses the user, sets up push, stores the user and
 * starts another app with a "loginToHome" key.
 */
package com.zenvabex.asiangameshz.ui.login;

import android.app.Dialog;
import android.os.Bundle;
import android.text.Editable;
import android.text.TextWatcher;
import android.view.View;
import android.widget.EditText;
import android.widget.LinearLayout;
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
import com.zenvabex.asiangameshz.api.rpc.request.EsDoregisterifM1PostReq;
import com.zenvabex.asiangameshz.api.rpc.request.EsUploadpushinfoifM1PostReq;
import com.zenvabex.asiangameshz.api.utils.DeviceUtil;
import com.zenvabex.asiangameshz.api.utils.DialogUtil;
import com.google.gson.Gson;

import java.util.Map;

/**
 * 绑定密码页面
 */
public class BindPwdActivity extends BaseCustomActivity implements View.OnClickListener {
    private String phone;
    private LinearLayout llBack;
    private EditText etPwd;
    private TextView tvNext;
    /**
     * Progress dialog shown for the whole register round-trip; the success, failure and
     * RpcException branches each dismiss it.
     */
    private Dialog dialog_net;
    private TaskScheduleService taskService;
    private LoginClient loginClient;
    /**
     * Payload from the previous screen. The keys read here are phone, plat, openId, province,
     * city, nickName, headUrl and sex; an absent key just puts null into the matching request
     * field.
     */
    private Map<String, String> map;

    public BindPwdActivity() {
        super(486735882);
    }

    @Override
    protected void initialize() {
        llBack = (LinearLayout) findViewById(R.id.ll_back);
        etPwd = (EditText) findViewById(R.id.et_pwd);
        tvNext = (TextView) findViewById(R.id.tv_next);
    }

    @Override
    protected void initViews() {
        // getSerializableExtra returns null when the extra is absent, so the previous screen must
        // put a Map<String,String> under "data" before phone is read on the next line; the cast is
        // unchecked.
        map = (Map<String, String>) getIntent().getSerializableExtra("data");
        phone = map.get("phone");
        dialog_net = DialogUtil.getProgressDialog(this, "正在注册...");
        MicroApplicationContext microAppContext = LauncherApplicationAgent.getInstance().getMicroApplicationContext();
        // Both services come from the framework's micro-application context. loginClient is a
        // proxy whose methods make the remote calls, and the handlers below treat its RpcException
        // as a network error.
        taskService = (TaskScheduleService) microAppContext.findServiceByInterface(TaskScheduleService.class.getName());
        RpcService rpcService = (RpcService) microAppContext.findServiceByInterface(RpcService.class.getName());
        loginClient = rpcService.getRpcProxy(LoginClient.class);
        llBack.setOnClickListener(this);
        tvNext.setOnClickListener(this);
        etPwd.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {

            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {

            }

            @Override
            public void afterTextChanged(Editable s) {
                // The selected state doubles as the enabled flag, because onClick ignores taps on
                // tvNext unless it is selected. For example, "abc12" (5 characters) leaves it off
                // and "abc123" (6) turns it on.
                if (etPwd.getText().toString().length() >= 6) {
                    tvNext.setSelected(true);
                } else {
                    tvNext.setSelected(false);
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
                // Gate set by the password watcher; a password shorter than six characters never
                // reaches the server.
                if (tvNext.isSelected()) {
                    dialog_net.show();
                    // The RPC call blocks, so it runs as a scheduled task. Every UI change is
                    // posted back through runOnUiThread, because dialogs and toasts must be driven
                    // from the main thread.
                    taskService.parallelExecute(() -> {
                        try {
                            EsDoregisterifM1PostReq req = new EsDoregisterifM1PostReq();
                            req.type = map.get("plat");
                            req.telephone = phone;
                            req.password = etPwd.getText().toString();
                            req.openId = map.get("openId");
                            req.province = map.get("province");
                            req.city = map.get("city");
                            req.nickName = map.get("nickName");
                            req.headUrl = map.get("headUrl");
                            req.sex = map.get("sex");
                            BaseModel result = loginClient.esDoregisterifM1Post(req);
                            // The server reports success with code "0". Any other code shows the
                            // server's msg and keeps the user on this screen to try again.
                            if ("0".equals(result.code)) {
                                runOnUiThread(() -> {
                                    dialog_net.dismiss();
                                    showToast("登录成功");
                                    Gson gson = new Gson();
                                    // result.data holds the registered user as JSON, and Gson maps
                                    // it onto UserBean. Its es_user id becomes the push alias and
                                    // the push upload's userId and pushSign. Inside these lambdas,
                                    // this still means the activity, since lambdas do not rebind
                                    // this.
                                    UserBean userBean = gson.fromJson(result.data, UserBean.class);
                                    // 推送设置别名
                                    PushUtil.setAlias(this, userBean.getEs_user().getId());
                                    // 异步上传推送的用户信息
                                    taskService.parallelExecute(() -> {
                                        // Fire-and-forget: the push-info upload runs in its own
                                        // task and its RpcException is swallowed, so a failed
                                        // upload neither blocks nor reports on the login. devName
                                        // takes the phone model, devType the brand, and sysType is
                                        // fixed at "2".
                                        try {
                                            EsUploadpushinfoifM1PostReq esUploadpushinfoifM1PostReq = new EsUploadpushinfoifM1PostReq();
                                            esUploadpushinfoifM1PostReq.userId = userBean.getEs_user().getId();
                                            esUploadpushinfoifM1PostReq.pushSign = userBean.getEs_user().getId();
                                            esUploadpushinfoifM1PostReq.devName = DeviceUtil.getPhoneModel();
                                            esUploadpushinfoifM1PostReq.devType = DeviceUtil.getPhoneBrand();
                                            esUploadpushinfoifM1PostReq.sysType = "2";
                                            loginClient.esUploadpushinfoifM1Post(esUploadpushinfoifM1PostReq);
                                        } catch (RpcException e) {
                                        }
                                    });
                                    // The user is stored right after the upload task is queued,
                                    // without waiting for it to finish.
                                    UserInfoManager.getInstance().setNowUser(this, userBean);
                                    MicroApplicationContext context = LauncherApplicationAgent
                                            .getInstance().getMicroApplicationContext();
                                    // The id of the current top application is passed to startApp
                                    // as the source; it stays "" when no application is on top.
                                    String curId = "";
                                    ActivityApplication curApp = context.getTopApplication();
                                    if (curApp != null) {
                                        curId = curApp.getAppId();
                                    }
                                    // The target app id and the "loginToHome" key are handed to
                                    // the framework unchanged.
                                    String appId = "33330010";
                                    Bundle bundle = new Bundle();
                                    bundle.putString("key", "loginToHome");
                                    context.startApp(curId, appId, bundle);
                                });
                            } else {
                                runOnUiThread(() -> {
                                    dialog_net.dismiss();
                                    showToast(result.msg);
                                });
                            }
                        } catch (RpcException e) {
                            // An RpcException from the register call lands here: it dismisses the
                            // dialog and shows a generic network-error toast, leaving the password
                            // in place for a retry.
                            runOnUiThread(() -> {
                                dialog_net.dismiss();
                                showToast("网络错误");
                            });
                        }
                    } , "rpc-post");
                }
                break;
        }
    }
}
