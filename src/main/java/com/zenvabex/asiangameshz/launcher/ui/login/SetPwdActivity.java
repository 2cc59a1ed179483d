/*
 * Final step of the phone-verification flow: collects a password of at least six characters and,
 * depending on the type passed from InputCodeActivity, either registers the account or resets the
 * password. Phone, type and the verified code arrive in the "data" Map. Type "2" registers, stores
 * the returned user, starts a separate push-info upload and switches apps via startApp with
 * "loginToHome"; type "3" resets and clears the activity stack down to LoginActivity; type "4"
 * resets and switches apps with "quitToHome". Every call runs on a TaskScheduleService worker
 * behind one progress dialog and reports back on the UI thread.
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
import com.zenvabex.asiangameshz.launcher.R;
import com.zenvabex.asiangameshz.ui.login.LoginActivity;
import com.google.gson.Gson;

import java.util.Map;

public class SetPwdActivity extends BaseCustomActivity implements View.OnClickListener{
    private LinearLayout llBack;
    private EditText etPwd;
    private TextView tvNext;
    /**
     * Copied from the incoming map in initViews and reused in every request; code is sent only by
     * the two reset branches.
     */
    private String phone,type,code;
    /**
     * Created only for types "2", "3" and "4"; for any other type it stays null, but onClick then
     * matches no branch and never touches it.
     */
    private Dialog dialog_net;
    private LoginClient loginClient;
    private TaskScheduleService taskService;
    public SetPwdActivity() {
        super(R.layout.act_set_pwd);
    }

    @Override
    protected void initialize() {
        llBack = findViewById(R.id.ll_back);
        etPwd = findViewById(R.id.et_pwd);
        tvNext = findViewById(R.id.tv_next);
    }

    @Override
    protected void initViews() {
        // Requires the "data" extra map; phone, type and code are read once here and not checked
        // again.
        Map<String,String> map = (Map<String,String>) getIntent().getSerializableExtra("data");
        phone = map.get("phone");
        type = map.get("type");
        code = map.get("code");
        // The dialog text is chosen by type; "3" and "4" share the password-change message because
        // they send the same request.
        if("2".equals(type)){
            dialog_net = DialogUtil.getProgressDialog(this,"正在注册...");
        }else if("3".equals(type) || "4".equals(type)){
            dialog_net = DialogUtil.getProgressDialog(this,"正在修改密码...");
        }


        MicroApplicationContext microAppContext = LauncherApplicationAgent.getInstance().getMicroApplicationContext();
        //根据TaskScheduleService接口查找TaskScheduleService实现类
        taskService = (TaskScheduleService) microAppContext.findServiceByInterface(TaskScheduleService.class.getName());

        //根据RpcService接口查找Rpc实现类
        RpcService rpcService = (RpcService)microAppContext.findServiceByInterface(RpcService.class.getName());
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
                // Six or more characters enables submit, with no upper limit or character check
                // here; e.g. "abc123" qualifies and "abc12" does not.
                if(etPwd.getText().toString().length()>=6){
                    tvNext.setSelected(true);
                }else{
                    tvNext.setSelected(false);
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
                // The selected state set by the text watcher is the only gate before a request is
                // sent.
                if(tvNext.isSelected()){
                    if("2".equals(type)){
                        dialog_net.show();
                        taskService.parallelExecute(() -> {
                            try {
                                EsDoregisterifM1PostReq req = new EsDoregisterifM1PostReq();
                                req.telephone = phone;
                                req.password = etPwd.getText().toString();
                                // The register request always carries type "0", separate from the
                                // flow type "2" that chose this branch.
                                req.type = "0";
                                BaseModel result = loginClient.esDoregisterifM1Post(req);
                                // Success means a result code of exactly "0"; any other code
                                // toasts the server's msg.
                                if("0".equals(result.code)){
                                    runOnUiThread(()->{
                                        dialog_net.dismiss();
                                        showToast("注册成功");
                                        Gson gson = new Gson();
                                        // result.data is parsed as JSON into UserBean, and the id
                                        // from getEs_user() feeds both the push alias and the
                                        // upload request below.
                                        UserBean userBean = gson.fromJson(result.data,UserBean.class);
                                        // Sets the push alias to the user id; the upload below
                                        // reports that same id as both userId and pushSign.
                                        PushUtil.setAlias(this,userBean.getEs_user().getId());
                                        // A nested task that runs on another worker while this
                                        // UI-thread block carries on; an RpcException from it is
                                        // caught and dropped, so the user sees no result of the
                                        // upload.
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
                                        // The new user is saved as current on the UI thread before
                                        // the app switch below.
                                        UserInfoManager.getInstance().setNowUser(this,userBean);
                                        MicroApplicationContext context = LauncherApplicationAgent.getInstance().getMicroApplicationContext();
                                        // curId stays an empty string when there is no top
                                        // application; otherwise it is the top app's id, passed to
                                        // startApp as the source.
                                        String curId = "";
                                        ActivityApplication curApp = context.getTopApplication();
                                        if (curApp != null) {
                                            curId = curApp.getAppId();
                                        }
                                        // The type "4" branch uses the same target id and differs
                                        // only in sending "quitToHome" as the bundle's key.
                                        String appId = "33330010";
                                        Bundle bundle = new Bundle();
                                        bundle.putString("key", "loginToHome");  //可以传递任意数据给目标应用
                                        context.startApp(curId, appId, bundle);
                                    });
                                }else{
                                    runOnUiThread(()->{
                                        dialog_net.dismiss();
                                        showToast(result.msg);
                                    });
                                }
                            } catch (RpcException e) {
                                // An RpcException shows a generic network-error toast and keeps
                                // the user on this screen.
                                runOnUiThread(()->{
                                    dialog_net.dismiss();
                                    showToast("网络错误");
                                });
                            }
                        }, "rpc-post");
                    }else if("3".equals(type)){
                        dialog_net.show();
                        taskService.parallelExecute(() -> {
                            try {
                                // The reset request carries the code checked on the previous
                                // screen along with the phone and the new password.
                                EsDoresetpasswordifM1PostReq req = new EsDoresetpasswordifM1PostReq();
                                req.telephone = phone;
                                req.password = etPwd.getText().toString();
                                req.code = code;
                                BaseModel result = loginClient.esDoresetpasswordifM1Post(req);
                                if("0".equals(result.code)){
                                    runOnUiThread(()->{
                                        dialog_net.dismiss();
                                        showToast("设置成功");
                                        // Pops every tracked activity except LoginActivity, which
                                        // returns the user to the login screen.
                                        CustomActivityManager.getInstance().popAllActivityExceptOne(LoginActivity.class);
                                    });
                                }else{
                                    runOnUiThread(()->{
                                        dialog_net.dismiss();
                                        showToast(result.msg);
                                    });
                                }
                            } catch (RpcException e) {
                                runOnUiThread(()->{
                                    dialog_net.dismiss();
                                    showToast("网络错误");
                                });
                            }
                        }, "rpc-post");
                    }else if("4".equals(type)){
                        dialog_net.show();
                        // Sends the same reset request as type "3"; only the success handling
                        // differs.
                        taskService.parallelExecute(() -> {
                            try {
                                EsDoresetpasswordifM1PostReq req = new EsDoresetpasswordifM1PostReq();
                                req.telephone = phone;
                                req.password = etPwd.getText().toString();
                                req.code = code;
                                BaseModel result = loginClient.esDoresetpasswordifM1Post(req);
                                if("0".equals(result.code)){
                                    runOnUiThread(()->{
                                        dialog_net.dismiss();
                                        showToast("设置成功");
                                        // Instead of returning to LoginActivity, switches apps
                                        // through startApp like the register branch, with
                                        // "quitToHome" in the bundle.
                                        MicroApplicationContext context = LauncherApplicationAgent.getInstance().getMicroApplicationContext();
                                        String curId = "";
                                        ActivityApplication curApp = context.getTopApplication();
                                        if (curApp != null) {
                                            curId = curApp.getAppId();
                                        }
                                        String appId = "33330010";
                                        Bundle bundle = new Bundle();
                                        bundle.putString("key", "quitToHome");  //可以传递任意数据给目标应用
                                        context.startApp(curId, appId, bundle);
                                    });
                                }else{
                                    runOnUiThread(()->{
                                        dialog_net.dismiss();
                                        showToast(result.msg);
                                    });
                                }
                            } catch (RpcException e) {
                                // An RpcException shows the generic network-error toast and leaves
                                // the password screen open.
                                runOnUiThread(()->{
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
