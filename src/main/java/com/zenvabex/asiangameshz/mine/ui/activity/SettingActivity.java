/*
 * Runs the settings screen, where each row either opens a framework app with a Bundle whose "key"
 * selects the page, starts FeedBackActivity or AboutActivity, or logs out after confirmation. The
 * push switch is loaded from the server in the background and set with setCheckedNoEvent, so
 * loading never sends an update. A user toggle sends the new state by RPC; switching off first
 * needs confirmation, and any failure or cancel flips the switch back without firing the listener.
 * Changing the password first requests an SMS code and opens the password page only on success.
 * initViews must run first, since onClick and exit use the context and curId it captures.
 */
package com.zenvabex.asiangameshz.mine.ui.activity;

import android.app.Dialog;
import android.content.DialogInterface;
import android.os.Bundle;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.alipay.mobile.common.rpc.RpcException;
import com.alipay.mobile.framework.LauncherApplicationAgent;
import com.alipay.mobile.framework.MicroApplicationContext;
import com.alipay.mobile.framework.app.ActivityApplication;
import com.alipay.mobile.framework.service.common.RpcService;
import com.alipay.mobile.framework.service.common.TaskScheduleService;
import com.zenvabex.asiangameshz.api.base.BaseCustomActivity;
import com.zenvabex.asiangameshz.api.model.UserInfoManager;
import com.zenvabex.asiangameshz.api.push.PushUtil;
import com.zenvabex.asiangameshz.api.rpc.LoginClient;
import com.zenvabex.asiangameshz.api.rpc.MineClient;
import com.zenvabex.asiangameshz.api.rpc.model.BaseModel;
import com.zenvabex.asiangameshz.api.rpc.request.EsDoopenclosepushifM1PostReq;
import com.zenvabex.asiangameshz.api.rpc.request.EsGetcodesmsifM1PostReq;
import com.zenvabex.asiangameshz.api.rpc.request.EsGetpushinfoifM1PostReq;
import com.zenvabex.asiangameshz.api.utils.DialogUtil;
import com.zenvabex.asiangameshz.mine.R;
import com.zenvabex.asiangameshz.mine.model.PushInfoBean;
import com.google.gson.Gson;
import com.kyleduo.switchbutton.SwitchButton;

/**
 * 设置
 */
public class SettingActivity extends BaseCustomActivity implements  View.OnClickListener {

    private ImageView ivLeft;
    private SwitchButton switchMessage;
    private LinearLayout llUserProtocol;
    private LinearLayout llPrivate;
    private LinearLayout llChangePwd;
    private LinearLayout llFeedBack;
    private LinearLayout llAbout;
    private TextView tvLogout;
    private TaskScheduleService taskService;
    private MineClient mineClient;
    private LoginClient loginClient;
    /**
     * Progress dialog shown while the SMS code request for a password change is in flight.
     */
    private Dialog dialog_code;

    public SettingActivity() {
        super(R.layout.act_setting);
    }
    private Gson gson;
    @Override
    protected void initialize() {
        ivLeft = findViewById(R.id.iv_left);
        switchMessage = findViewById(R.id.switch_message);
        llUserProtocol = findViewById(R.id.ll_user_protocol);
        llPrivate = findViewById(R.id.ll_private);
        llChangePwd = findViewById(R.id.ll_change_pwd);
        llFeedBack = findViewById(R.id.ll_feed_back);
        llAbout = findViewById(R.id.ll_about);
        tvLogout = findViewById(R.id.tv_logout);
    }

    @Override
    protected void initViews() {
        dialog_code = DialogUtil.getProgressDialog(this, "正在发送验证码...");
        MicroApplicationContext microAppContext =
                LauncherApplicationAgent.getInstance().getMicroApplicationContext();
        taskService = (TaskScheduleService) microAppContext.findServiceByInterface(TaskScheduleService.class.getName());
        RpcService rpcService =
                (RpcService) microAppContext.findServiceByInterface(RpcService.class.getName());
        mineClient = rpcService.getRpcProxy(MineClient.class);
        loginClient = rpcService.getRpcProxy(LoginClient.class);

        // The top application's id becomes the source id for every startApp call; it stays "" when
        // there is no top application.
        context = LauncherApplicationAgent.getInstance().getMicroApplicationContext();
        ActivityApplication curApp = context.getTopApplication();
        if (curApp != null) {
            curId = curApp.getAppId();
        }

        ivLeft.setOnClickListener(this);
        llUserProtocol.setOnClickListener(this);
        llPrivate.setOnClickListener(this);
        llChangePwd.setOnClickListener(this);
        llFeedBack.setOnClickListener(this);
        llAbout.setOnClickListener(this);
        tvLogout.setOnClickListener(this);

        gson = new Gson();
        // Fires only for user toggles or setChecked; every revert uses setCheckedNoEvent, so a
        // revert never starts another request.
        switchMessage.setOnCheckedChangeListener((buttonView, isChecked) -> {
            // Turning off asks first; confirm sends the request, cancel dismisses the dialog and
            // puts the switch back on.
            if (!isChecked) {
                DialogUtil.getAlertDialog(this, "", "关闭消息通知后您将无法接受到新消息通知", "确定", "取消", (new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        taskService.parallelExecute(() -> {
                            try {
                                EsDoopenclosepushifM1PostReq req = new EsDoopenclosepushifM1PostReq();
                                req.userId =UserInfoManager.getInstance().getNowUser(SettingActivity.this).getEs_user().getId();
                                // In this branch isChecked is false, so disable is "1"; the
                                // turn-on branch below sends "0".
                                req.disable = isChecked ? "0" : "1";
                                BaseModel result = mineClient.esDoopenclosepushifM1Post(req);
                                // Success needs no UI change because the switch already shows the
                                // new state.
                                if ("0".equals(result.code)) {

                                } else {
                                    runOnUiThread(() -> {
                                        // Undoes the user's toggle, e.g. off back to on, after the
                                        // server refused it.
                                        switchMessage.setCheckedNoEvent(!isChecked);
                                        showToast(result.msg);
                                    });
                                }
                            } catch (RpcException e) {
                                runOnUiThread(() -> {
                                    switchMessage.setCheckedNoEvent(!isChecked);
                                    showToast("网络错误");
                                });

                            }
                        }, "rpc-post");

                    }
                }), (dialog, which) -> {
                    dialog.dismiss();
                    // Cancel leaves the server state as it was, so the switch must return to on.
                    switchMessage.setCheckedNoEvent(!isChecked);
                }).show();
            } else {
                // Turning on sends the request at once, with no confirmation.
                taskService.parallelExecute(() -> {
                    try {
                        EsDoopenclosepushifM1PostReq req = new EsDoopenclosepushifM1PostReq();
                        req.userId =UserInfoManager.getInstance().getNowUser(this).getEs_user().getId();
                        req.disable = isChecked ? "0" : "1";
                        BaseModel result = mineClient.esDoopenclosepushifM1Post(req);
                        if ("0".equals(result.code)) {

                        } else {
                            runOnUiThread(() -> {
                                switchMessage.setCheckedNoEvent(!isChecked);
                                showToast(result.msg);
                            });
                        }
                    } catch (RpcException e) {
                        runOnUiThread(() -> {
                            switchMessage.setCheckedNoEvent(!isChecked);
                            showToast("网络错误");
                        });

                    }
                }, "rpc-post");
            }
        });
        // Initial load of the push setting; the switch shows checked when the device is not
        // disabled, so isDisabled() true gives an unchecked switch.
        taskService.parallelExecute(() -> {
            try {
                EsGetpushinfoifM1PostReq req = new EsGetpushinfoifM1PostReq();
                req.userId =UserInfoManager.getInstance().getNowUser(this).getEs_user().getId();
                BaseModel result = mineClient.esGetpushinfoifM1Post(req);
                if ("0".equals(result.code)) {
                    PushInfoBean pushInfoBean = gson.fromJson(result.data, PushInfoBean.class);
                    // setCheckedNoEvent keeps this load from calling the toggle listener and
                    // sending an update.
                    runOnUiThread(() -> switchMessage.setCheckedNoEvent(!pushInfoBean.getEs_device().isDisabled()));
                } else {
                    runOnUiThread(() -> {

                    });
                }
            } catch (RpcException e) {
                runOnUiThread(() -> {

                });

            }
        }, "rpc-post");



    }


    private MicroApplicationContext context;
    /**
     * Set in initViews only when a top application exists.
     */
    private String curId = "";


    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.iv_left:
                finish();
                break;
            // Both agreement rows open the same target app and differ only in the "key" value of
            // the Bundle.
            case R.id.ll_user_protocol:
                Bundle protocol2 = new Bundle();
                protocol2.putString("key", "protocol2");
                context.startApp(curId, "33330005", protocol2);
                break;
            case R.id.ll_private:
                Bundle protocol3 = new Bundle();
                protocol3.putString("key", "protocol3");
                context.startApp(curId, "33330005", protocol3);
                break;
            case R.id.ll_change_pwd:
                // The dialog stays up until the RPC returns and is dismissed on success, on an
                // error code and on network failure.
                dialog_code.show();
                taskService.parallelExecute(() -> {
                    try {
                        EsGetcodesmsifM1PostReq req = new EsGetcodesmsifM1PostReq();
                        req.telephone = UserInfoManager.getInstance().getNowUser(this).getEs_user().getTelephone();
                        req.type = "4";
                        BaseModel result = loginClient.esGetcodesmsifM1Post(req);
                        // Only a successful code request opens the password page, passing the
                        // current user's telephone as "phone".
                        if ("0".equals(result.code)) {
                            runOnUiThread(() -> {
                                showToast("获取成功");
                                dialog_code.dismiss();
                                Bundle changePwdBundle = new Bundle();
                                changePwdBundle.putString("key", "changePwd");
                                changePwdBundle.putString("phone", UserInfoManager.getInstance().getNowUser(this).getEs_user().getTelephone());
                                context.startApp(curId, "33330005", changePwdBundle);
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
            case R.id.ll_feed_back:
                startActivity(FeedBackActivity.class);
                break;
            case R.id.ll_about:
                startActivity(AboutActivity.class);
                break;
            case R.id.tv_logout:


                // Confirming logout clears the stored current user and deletes the push alias
                // before leaving through exit.
                DialogUtil.getAlertDialog(this, "", getString(R.string.ui_logout_message), "确定", "取消", (dialogInterface, i) -> {
                    UserInfoManager.getInstance().setNowUser(this,null);
                    PushUtil.deleteAlias(this);
                    exit();
                }).show();

                break;
        }
    }

    /**
     * Leaves by starting another framework app with key "quitToHome"; this activity does not call
     * finish itself.
     */
    private void exit() {
        Bundle activityBundle = new Bundle();
        activityBundle.putString("key", "quitToHome");
        context.startApp(curId, "33330010", activityBundle);
    }

}
