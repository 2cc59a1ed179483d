/*
 * Takes a phone number, a type flag and a verification code from the intent's "data" map, lets the
 * user type a password, and submits it through LoginClient on a background task. The next button
 * acts only once the text watcher has set its selected state, which needs at least six characters.
 * Type "2" calls the register RPC, stores the returned user, uploads push info and starts the home
 * app. Types "3" and "4" call the reset-password RPC and differ only in where the user goes on
 * success. Each RPC outcome returns to the UI thread to dismiss the progress dialog and show a
 * toast.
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
import com.zenvabex.asiangameshz.api.base.CustomActivityManager;
import com.zenvabex.asiangameshz.api.model.UserBean;
import com.zenvabex.asiangameshz.api.model.UserInfoManager;
import com.zenvabex.asiangameshz.api.push.PushUtil;
import com.zenvabex.asiangameshz.api.rpc.LoginClient;
import com.zenvabex.asiangameshz.api.rpc.model.BaseModel;
import com.zenvabex.asiangameshz.api.rpc.request.EsDoregisterifM1PostReq;
import com.zenvabex.asiangameshz.api.rpc.request.EsDoresetpasswordifM1PostReq;
import com.zenvabex.asiangameshz.api.rpc.request.EsUploadpushinfoifM1PostReq;
import com.zenvabex.asiangameshz.api.utils.DeviceUtil;
import com.zenvabex.asiangameshz.api.utils.DialogUtil;
import com.google.gson.Gson;

import java.util.Map;

/**
 * 设置密码
 */
public class SetPwdActivity extends BaseCustomActivity implements View.OnClickListener {

    // 返回
    private LinearLayout llBack;
    // 密码
    private EditText etPwd;
    // 下一步
    private TextView tvNext;

    /**
     * Created in initViews only when type is "2", "3" or "4", with a label that depends on the
     * type; onClick shows it before each request and every result path dismisses it.
     */
    private Dialog dialog_net;

    /**
     * Read from the intent map in initViews; phone is sent with every request.
     */
    private String phone;
    /**
     * Chooses both the dialog label in initViews and which branch onClick takes.
     */
    private String type;
    /**
     * Sent only with reset-password requests (types "3" and "4"); registration does not use it.
     */
    private String code;

    // 异步任务调度服务
    private TaskScheduleService taskService;
    // RPC 服务
    private LoginClient loginClient;

    /**
     * Hands the layout resource to BaseCustomActivity; initialize then looks up views inside that
     * layout.
     */
    public SetPwdActivity() {
        super(R.layout.activity_set_pwd);
    }

    /**
     * initViews attaches listeners to these fields, so they must be bound before initViews runs or
     * those calls would dereference null.
     */
    @Override
    protected void initialize() {
        // 返回
        llBack = (LinearLayout) findViewById(R.id.ll_back);
        // 密码
        etPwd = (EditText) findViewById(R.id.et_pwd);
        // 下一步
        tvNext = (TextView) findViewById(R.id.tv_next);
    }

    @Override
    protected void initViews() {
        // The intent must carry a Serializable Map under "data"; without it data is null and the
        // get calls below throw.
        Map<String,String> data = (Map<String, String>) getIntent().getSerializableExtra("data");
        phone = data.get("phone");
        type = data.get("type");
        code = data.get("code");

        // Type "2" gets a registering label and types "3" and "4" a changing-password label; for
        // any other type the dialog stays null.
        if ("2".equals(type)) {
            dialog_net = DialogUtil.getProgressDialog(this, "正在注册...");
        } else if ("3".equals(type)||"4".equals(type)) {
            dialog_net = DialogUtil.getProgressDialog(this, "正在修改密码...");
        }

        // 异步服务
        LauncherApplicationAgent agent = LauncherApplicationAgent.getInstance();
        // Both services come from the same framework context: taskService runs the RPC work off
        // the main thread, and loginClient issues the requests.
        MicroApplicationContext context = agent.getMicroApplicationContext();
        taskService = (TaskScheduleService) context.findServiceByInterface(TaskScheduleService.class.getName());

        // rpc服务
        RpcService rpcService = context.findServiceByInterface(RpcService.class.getName());
        // The returned proxy implements LoginClient, and each of its methods is called only from
        // the background tasks started in onClick.
        loginClient = rpcService.getRpcProxy(LoginClient.class);

        llBack.setOnClickListener(this);
        tvNext.setOnClickListener(this);

        // 监听输入框输入事件
        etPwd.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {

            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {

            }

            // 实时监听输入文字个数
            @Override
            public void afterTextChanged(Editable s) {
                // Selection acts as the enabled flag: "abc12" (5 characters) leaves the button
                // unselected, while "abc123" (6) selects it. Deleting a character back to 5 clears
                // it again.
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
        // Dispatches on the id of the tapped view, since one listener serves both the back button
        // and the next button.
        switch (v.getId()) {
            case R.id.ll_back:
                finish();
                break;
            case R.id.tv_next:
                // Taps on an unselected button are ignored, so passwords shorter than six
                // characters never reach the server. A type other than "2", "3" or "4" also does
                // nothing.
                if (tvNext.isSelected()) {
                    if ("2".equals(type)) {
                        dialog_net.show();

                        // 执行服务
                        taskService.parallelExecute(() -> {
                            try {
                                EsDoregisterifM1PostReq req = new EsDoregisterifM1PostReq();
                                req.telephone = phone;
                                // The password is read from the field when the task runs, not when
                                // the button is tapped.
                                req.password = etPwd.getText().toString();
                                req.type = "0";
                                BaseModel base = loginClient.esDoregisterifM1Post(req);
                                // Server code "0" means success; any other code shows the server's
                                // own msg text in a toast.
                                if ("0".equals(base.code)) {
                                    runOnUiThread(() -> {
                                        dialog_net.dismiss();
                                        showToast("注册成功");
                                        // 注册成功变成登录状态
                                        Gson gson = new Gson();
                                        // base.data is parsed into a UserBean. Its es_user id then
                                        // serves as the push alias, the upload's userId and its
                                        // pushSign.
                                        UserBean user = gson.fromJson(base.data, UserBean.class);

                                        PushUtil.setAlias(SetPwdActivity.this, user.getEs_user().getId());
                                        // The push-info upload is a separate background task, so
                                        // storing the user and navigating home do not wait for it
                                        // to finish.
                                        taskService.parallelExecute(() -> {
                                            try {
                                                EsUploadpushinfoifM1PostReq req1 = new EsUploadpushinfoifM1PostReq();
                                                req1.userId = user.getEs_user().getId();
                                                req1.pushSign = user.getEs_user().getId();
                                                req1.devName = DeviceUtil.getPhoneModel();
                                                req1.devType = DeviceUtil.getPhoneBrand();
                                                req1.sysType = "2";
                                                loginClient.esUploadpushinfoifM1Post(req1);
                                            } catch (RpcException e) {
                                            }
                                        });
                                        // Saves the new user as the current user before the home
                                        // app is started, so login state is set first.
                                        UserInfoManager.getInstance().setNowUser(SetPwdActivity.this, user);
                                        // 返回首页
                                        MicroApplicationContext context = LauncherApplicationAgent.getInstance().getMicroApplicationContext();
                                        // curId is empty when there is no top application;
                                        // otherwise it is that app's id. It is passed as the first
                                        // argument of startApp.
                                        String curId = "";
                                        ActivityApplication curApp = context.getTopApplication();
                                        if (curApp != null) {
                                            curId = curApp.getAppId();
                                        }
                                        String appId = "33330010";
                                        Bundle bundle = new Bundle();
                                        // The "loginToHome" value under "key" marks this launch
                                        // apart from the "quitToHome" launch in the type "4"
                                        // branch.
                                        bundle.putString("key","loginToHome");
                                        context.startApp(curId, appId, bundle);
                                    });
                                } else {
                                    runOnUiThread(() -> {
                                        dialog_net.dismiss();
                                        showToast(base.msg);
                                    });
                                }
                            } catch (RpcException e) {
                                // An RpcException from the register call lands here and shows a
                                // generic network error instead of a server message.
                                runOnUiThread(() -> {
                                    dialog_net.dismiss();
                                    showToast("网络错误");
                                });
                            }
                        }, "rpc-post");
                    } else if ("3".equals(type)) {
                        // Type "3" sends the same reset request as type "4"; only the success
                        // navigation differs.
                        dialog_net.show();

                        // 执行服务
                        taskService.parallelExecute(() -> {
                            try {
                                EsDoresetpasswordifM1PostReq req = new EsDoresetpasswordifM1PostReq();
                                req.telephone = phone;
                                req.password = etPwd.getText().toString();
                                req.code = code;
                                BaseModel base = loginClient.esDoresetpasswordifM1Post(req);
                                if ("0".equals(base.code)) {
                                    runOnUiThread(() -> {
                                        dialog_net.dismiss();
                                        showToast("设置成功");

                                        // A type "3" reset ends through CustomActivityManager,
                                        // with LoginActivity passed as the one to keep, instead of
                                        // starting the home app as type "4" does.
                                        CustomActivityManager.getInstance().popAllActivityExceptOne(LoginActivity.class);
                                    });
                                } else {
                                    runOnUiThread(() -> {
                                        dialog_net.dismiss();
                                        showToast(base.msg);
                                    });
                                }
                            } catch (RpcException e) {
                                runOnUiThread(() -> {
                                    dialog_net.dismiss();
                                    showToast("网络错误");
                                });
                            }
                        }, "rpc-post");
                    } else if ("4".equals(type)) {
                        // Type "4" repeats the type "3" request with phone, password and code,
                        // then starts the home app on success.
                        dialog_net.show();

                        // 执行服务
                        taskService.parallelExecute(() -> {
                            try {
                                EsDoresetpasswordifM1PostReq req = new EsDoresetpasswordifM1PostReq();
                                req.telephone = phone;
                                req.password = etPwd.getText().toString();
                                req.code = code;
                                BaseModel base = loginClient.esDoresetpasswordifM1Post(req);
                                if ("0".equals(base.code)) {
                                    runOnUiThread(() -> {
                                        dialog_net.dismiss();
                                        showToast("设置成功");

                                        // 返回首页
                                        MicroApplicationContext context = LauncherApplicationAgent.getInstance().getMicroApplicationContext();
                                        String curId = "";
                                        ActivityApplication curApp = context.getTopApplication();
                                        if (curApp != null) {
                                            curId = curApp.getAppId();
                                        }
                                        String appId = "33330010";
                                        Bundle bundle = new Bundle();
                                        // "quitToHome" under the same "key" used for "loginToHome"
                                        // after registration.
                                        bundle.putString("key","quitToHome");
                                        context.startApp(curId, appId, bundle);
                                    });
                                } else {
                                    runOnUiThread(() -> {
                                        dialog_net.dismiss();
                                        showToast(base.msg);
                                    });
                                }
                            } catch (RpcException e) {
                                runOnUiThread(() -> {
                                    dialog_net.dismiss();
                                    showToast("网络错误");
                                });
                            }
                        }, "rpc-post");
                    }
                }
                break;
        }
    }
}
