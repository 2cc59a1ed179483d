/*
 * Final registration step: it takes a password of at least six characters and registers the phone
 * number together with the platform, openId and profile fields from the "data" map. A successful
 * reply's data is parsed into a UserBean. The bean sets the push alias, feeds a push-info upload
 * in a separate background job, and becomes the current user before the app with id "33330010" is
 * started with key "loginToHome". A failing reply shows the server message, and an RpcException
 * shows a network error. The selected state of Next gates the request.
 */
package com.zenvabex.asiangameshz.launcher.ui.login;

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
import com.zenvabex.asiangameshz.launcher.R;
import com.google.gson.Gson;

import java.util.Map;

public class BindPwdActivity extends BaseCustomActivity implements View.OnClickListener {
    private LinearLayout llBack;
    private EditText etPwd;
    private TextView tvNext;
    private LoginClient loginClient;
    private TaskScheduleService taskService;
    private Dialog dialog_net;
    /**
     * Read once from the map in initViews; registration sends this copy.
     */
    private String phone;
    /**
     * Supplies plat, openId, province, city, nickName, headUrl and sex to the registration
     * request. A key absent from the map leaves that request field null.
     */
    private Map<String, String> map;

    @Override
    protected void initialize() {
        llBack = (LinearLayout) findViewById(R.id.ll_back);
        etPwd = (EditText) findViewById(R.id.et_pwd);
        tvNext = (TextView) findViewById(R.id.tv_next);
    }

    @Override
    protected void initViews() {
        // The map must arrive under "data", since phone is taken from it before any input.
        map = (Map<String, String>) getIntent().getSerializableExtra("data");
        phone = map.get("phone");
        dialog_net = DialogUtil.getProgressDialog(this, "正在注册...");
        MicroApplicationContext microAppContext = LauncherApplicationAgent.getInstance().getMicroApplicationContext();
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
            public void afterTextChanged(Editable editable) {
                // Six or more characters selects Next: 5 clears it and 6 sets it. Only the length
                // is checked.
                if (etPwd.getText().toString().length() >= 6) {
                    tvNext.setSelected(true);
                } else {
                    tvNext.setSelected(false);
                }
            }
        });
    }

    public BindPwdActivity() {
        super(R.layout.act_set_pwd);
    }


    @Override
    public void onClick(View view) {
        switch (view.getId()) {
            case R.id.ll_back:
                finish();
                break;
            case R.id.tv_next:
                if (tvNext.isSelected()) {
                    dialog_net.show();
                    taskService.parallelExecute(() -> {
                        try {
                            EsDoregisterifM1PostReq esDoregisterifM1PostReq = new EsDoregisterifM1PostReq();
                            // The request type takes the map's "plat" entry, not a fixed value.
                            esDoregisterifM1PostReq.type = map.get("plat");
                            esDoregisterifM1PostReq.telephone = phone;
                            esDoregisterifM1PostReq.password = etPwd.getText().toString();
                            esDoregisterifM1PostReq.openId = map.get("openId");
                            esDoregisterifM1PostReq.province = map.get("province");
                            esDoregisterifM1PostReq.city = map.get("city");
                            esDoregisterifM1PostReq.nickName = map.get("nickName");
                            esDoregisterifM1PostReq.headUrl = map.get("headUrl");
                            esDoregisterifM1PostReq.sex = map.get("sex");
                            BaseModel result = loginClient.esDoregisterifM1Post(esDoregisterifM1PostReq);
                            // Everything after a "0" code runs on the UI thread, including the
                            // JSON parsing of result.data.
                            if ("0".equals(result.code)) {
                                runOnUiThread(() -> {
                                    dialog_net.dismiss();
                                    showToast("登录成功");
                                    Gson gson = new Gson();
                                    // result.data is parsed with Gson, and the id of es_user feeds
                                    // the push alias, userId and pushSign.
                                    UserBean userBean = gson.fromJson(result.data, UserBean.class);
                                    PushUtil.setAlias(this, userBean.getEs_user().getId());
                                    // The push-info upload runs as its own job, is not awaited,
                                    // and swallows its RpcException, so login goes on whether or
                                    // not the upload succeeds.
                                    taskService.parallelExecute(() -> {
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
                                    // The user is stored as current before the next app is
                                    // started.
                                    UserInfoManager.getInstance().setNowUser(this, userBean);
                                    MicroApplicationContext context = LauncherApplicationAgent.getInstance().getMicroApplicationContext();
                                    // curId stays empty when there is no top application, and it
                                    // is passed as the caller id to startApp.
                                    String curId = "";
                                    ActivityApplication curApp = context.getTopApplication();
                                    if (curApp != null) {
                                        curId = curApp.getAppId();
                                    }
                                    // The target app id and the "loginToHome" key are fixed values
                                    // passed in the bundle.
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
                            runOnUiThread(() -> {
                                dialog_net.dismiss();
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
