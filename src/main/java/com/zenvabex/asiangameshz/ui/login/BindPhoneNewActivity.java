/*
 * Links a phone number to a third-party login. The user enters a phone number and an SMS code; the
 * code is verified, and then the login RPC is called with the profile fields carried in the intent
 * map. Each step chains a background RPC job, a UI-thread callback and the next background job,
 * with the progress dialog shown and dismissed around the requests. After a successful login the
 * user gets a push alias, a push-info upload and a cached profile, and the server is then asked
 * for pending accounts tied to the phone. The user may bind the first such account, and every
 * outcome the binding steps handle ends in loginSuccess, which starts a fixed app id with the key
 * "loginToHome".
 */
package com.zenvabex.asiangameshz.ui.login;

import android.app.Dialog;
import android.content.DialogInterface;
import android.os.Bundle;
import android.support.v7.app.AlertDialog;
import android.text.Editable;
import android.text.Spannable;
import android.text.SpannableString;
import android.text.TextPaint;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.text.method.LinkMovementMethod;
import android.text.style.ClickableSpan;
import android.view.View;
import android.widget.EditText;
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
import com.zenvabex.asiangameshz.api.base.BaseCustomActivity;
import com.zenvabex.asiangameshz.api.model.AlipayAccountBean;
import com.zenvabex.asiangameshz.api.model.AlipayAccountListBean;
import com.zenvabex.asiangameshz.api.model.UserBean;
import com.zenvabex.asiangameshz.api.model.UserInfoManager;
import com.zenvabex.asiangameshz.api.push.PushUtil;
import com.zenvabex.asiangameshz.api.rpc.LoginClient;
import com.zenvabex.asiangameshz.api.rpc.model.BaseModel;
import com.zenvabex.asiangameshz.api.rpc.request.EsCheckcodesmsifM1PostReq;
import com.zenvabex.asiangameshz.api.rpc.request.EsDologinifBinduseralipayPostReq;
import com.zenvabex.asiangameshz.api.rpc.request.EsDologinifGetwaitbinduserPostReq;
import com.zenvabex.asiangameshz.api.rpc.request.EsDologinifM1PostReq;
import com.zenvabex.asiangameshz.api.rpc.request.EsGetcodesmsifM1PostReq;
import com.zenvabex.asiangameshz.api.rpc.request.EsUploadpushinfoifM1PostReq;
import com.zenvabex.asiangameshz.api.utils.DeviceUtil;
import com.zenvabex.asiangameshz.api.utils.DialogUtil;
import com.zenvabex.asiangameshz.api.widget.TimeCount;
import com.zenvabex.asiangameshz.ui.ProtocolActivity;
import com.zenvabex.asiangameshz.widget.iosdialog.IOSAlertDialog;
import com.google.gson.Gson;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;

/**
 * initViews uses every view that initialize looks up, so view binding must come first.
 */
public class BindPhoneNewActivity extends BaseCustomActivity implements
        View.OnClickListener {

    private LinearLayout llBack;

    private TextView tvPageTitle;

    private EditText etPhone;

    private TextView tvProtocol;

    private TextView tvNext;

    /**
     * Tapping it requests an SMS code. After a successful request it is handed to a TimeCount
     * countdown.
     */
    private TextView tvGetCode;

    private EditText etCode;

    /**
     * Synchronous RPC proxy; each call is made inside a taskService job, and results come back
     * through runOnUiThread.
     */
    private LoginClient loginClient;

    private TaskScheduleService taskService;

    private Dialog dialog_check;

    /**
     * Third-party profile from the previous screen. The login request reads the keys "plat",
     * "openId", "province", "city", "nickName", "headUrl" and "sex".
     */
    private Map<String, String> map;

    public BindPhoneNewActivity() {
        super(486735883);
    }

    @Override
    protected void initialize() {
        llBack = (LinearLayout) findViewById(R.id.ll_back);
        tvPageTitle = (TextView) findViewById(R.id.tv_page_title);
        etPhone = (EditText) findViewById(R.id.et_bind_phone);
        tvProtocol = (TextView) findViewById(R.id.tv_bind_post);
        tvNext = (TextView) findViewById(R.id.tv_next);
        tvGetCode = (TextView) findViewById(R.id.tv_bind_code);
        etCode = (EditText) findViewById(R.id.et_bind_code);
    }

    @Override
    protected void initViews() {
        dialog_check = DialogUtil.getProgressDialog(BindPhoneNewActivity.this, "加载中");

        tvPageTitle.setText("用户绑定");

        MicroApplicationContext microAppContext = LauncherApplicationAgent.getInstance().getMicroApplicationContext();
        taskService = (TaskScheduleService) microAppContext.findServiceByInterface(TaskScheduleService.class.getName());
        RpcService rpcService = (RpcService) microAppContext.findServiceByInterface(RpcService.class.getName());
        loginClient = rpcService.getRpcProxy(LoginClient.class);

        llBack.setOnClickListener(this);
        tvNext.setOnClickListener(this);
        // The next button is always selected. Validation happens in onClick instead of through the
        // text watcher, whose callbacks are empty.
        tvNext.setSelected(true);
        tvGetCode.setOnClickListener(this);

        map = (Map<String, String>) getIntent().getSerializableExtra("data");

        etPhone.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {

            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {

            }

            @Override
            public void afterTextChanged(Editable s) {
            }
        });

        String protocol = "点击下一步即表示您同意《E-Sports软件许可及服务协议》";
        SpannableString ss = new SpannableString(protocol);
        // Same span as the first bind screen: the 30-character text gets a span from index 11 to
        // the end, covering the 19-character bracketed agreement title.
        ss.setSpan(new Clickable(view -> startActivity(ProtocolActivity.class, "2")),
                protocol.length() - 19, protocol.length(), Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
        tvProtocol.setText(ss);
        tvProtocol.setHighlightColor(getResources().getColor(com.zenvabex.asiangameshz.api.R.color.transparent));
        tvProtocol.setMovementMethod(LinkMovementMethod.getInstance());
    }

    @Override
    public void onClick(View v) {

        switch (v.getId()) {
            case R.id.ll_back:
                finish();
                break;
            case R.id.tv_next:
                // Checks run in order: empty phone, a length other than 11, then empty code. Each
                // failure shows a toast and sends nothing. The first two toasts are passed integer
                // ids rather than text.
                if (etPhone.getText().toString().length() == 0) {
                    showToast(487063730);
                } else if (etPhone.getText().toString().length() != 11) {
                    showToast(487063729);
                } else if (etCode.getText().toString().length() == 0) {
                    showToast("请输入验证码");
                } else {
                    dialog_check.show();
                    taskService.parallelExecute(() -> {
                        try {
                            EsCheckcodesmsifM1PostReq req = new EsCheckcodesmsifM1PostReq();
                            req.telephone = etPhone.getText().toString();
                            // Type "1" matches the type used when the code was requested through
                            // tv_bind_code, so the code is checked in the same flow it was issued
                            // for.
                            req.type = "1";
                            req.code = etCode.getText().toString();
                            final BaseModel result = loginClient.esCheckcodesmsifM1Post(req);

                            // Verification succeeded, so the login is chained next. The dialog is
                            // dismissed and shown again so it stays up through the second request.
                            if ("0".equals(result.code)) {
                                runOnUiThread(() -> {
                                    dialog_check.dismiss();
                                    dialog_check.show();
                                    taskService.parallelExecute(() -> {
                                        try {
                                            EsDologinifM1PostReq req2 = new EsDologinifM1PostReq();
                                            // The "plat" value becomes the login type, and every
                                            // profile field comes from the map. A key absent from
                                            // the map gives null for that field.
                                            req2.type = map.get("plat");
                                            req2.telephone = etPhone.getText().toString();
                                            req2.openId = map.get("openId");
                                            req2.province = map.get("province");
                                            req2.city = map.get("city");
                                            req2.nickName = map.get("nickName");
                                            req2.headUrl = map.get("headUrl");
                                            req2.sex = map.get("sex");
                                            final BaseModel result2 = loginClient.esDologinifM1Post(req2);
                                            if ("0".equals(result2.code)) {
                                                //登录成功
                                                runOnUiThread(() -> {
                                                    Gson gson = new Gson();
                                                    // The login reply's data is JSON for a UserBean. Its
                                                    // es_user id is used both as the push alias and as
                                                    // the push sign.
                                                    final UserBean userBean = gson.fromJson(result2.data, UserBean.class);
                                                    // 别名推送
                                                    PushUtil.setAlias(this, userBean.getEs_user().getId());
                                                    showToast("绑定成功");
                                                    dialog_check.dismiss();
                                                    // Fire-and-forget push-info upload: its reply is
                                                    // ignored, and an RpcException is swallowed so that
                                                    // login proceeds regardless.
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
                                                    //缓存用户数据
                                                    UserInfoManager.getInstance().setNowUser(this, userBean);
                                                    // The user has to be cached first.
                                                    // alipayBindUserPost reads the user id, and
                                                    // showAccountListDialogNew reads the telephone, from
                                                    // UserInfoManager.
                                                    loginToHome();
                                                });
                                            } else {
                                                runOnUiThread(() -> {
                                                    dialog_check.dismiss();
                                                    showToast(result2.msg);
                                                });
                                            }
                                        } catch (RpcException e) {
                                            runOnUiThread(() -> {
                                                dialog_check.dismiss();
                                                showToast("网络错误");
                                            });
                                        }
                                    }, "rpc-post");
                                });
                            } else {
                                // A failed verification shows the server message and stops the
                                // chain before any login attempt.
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
                    }, "rpc-post");
                }
                break;
            case R.id.tv_bind_code:
                if (etPhone.getText().toString().length() == 0) {
                    showToast(487063730);
                } else if (etPhone.getText().toString().length() != 11) {
                    showToast(487063729);
                } else {
                    dialog_check.show();
                    taskService.parallelExecute(() -> {
                        try {
                            EsGetcodesmsifM1PostReq req = new EsGetcodesmsifM1PostReq();
                            req.telephone = etPhone.getText().toString();
                            req.type = "1";
                            // Requests a code of type "1", the same type that verification later
                            // sends.
                            final BaseModel result = loginClient.esGetcodesmsifM1Post(req);
                            if ("0".equals(result.code)) {
                                runOnUiThread(() -> {
                                    dialog_check.dismiss();
                                    showToast("获取成功");
                                    // The countdown is 60000 ms in 1000 ms steps on tvGetCode and
                                    // starts only after a successful request; each successful tap
                                    // creates a new TimeCount.
                                    TimeCount timeCount = new TimeCount(60000L, 1000L, tvGetCode);
                                    timeCount.start();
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
                    }, "rpc-post");
                }

                break;
        }
    }

    class Clickable extends ClickableSpan {
        private final View.OnClickListener mListener;

        public Clickable(View.OnClickListener l) {
            mListener = l;
        }

        @Override
        public void updateDrawState(TextPaint ds) {
            ds.setColor(getResources().getColor(com.zenvabex.asiangameshz.api.R.color.t0667F4));  //设置文字颜色
            ds.setUnderlineText(false);      //不显示下划线
            ds.bgColor = getResources().getColor(com.zenvabex.asiangameshz.api.R.color.transparent);
            ds.linkColor = getResources().getColor(com.zenvabex.asiangameshz.api.R.color.transparent);
        }

        @Override
        public void onClick(View v) {
            if (mListener != null) mListener.onClick(v);
        }
    }

    /**
     * Navigation waits for the pending-account lookup, which ends in loginSuccess or in a dialog
     * whose buttons lead there.
     */
    private void loginToHome() {
        checkAlipayBindUser();
    }

    /**
     * The top application's id is passed as the source id, or an empty string if there is no top
     * application. The target is a fixed app id, with a bundle carrying "key" = "loginToHome".
     */
    private void loginSuccess() {
        MicroApplicationContext context = LauncherApplicationAgent.getInstance().getMicroApplicationContext();
        String curId = "";
        ActivityApplication curApp = context.getTopApplication();
        if (curApp != null) {
            curId = curApp.getAppId();
        }
        String appId = "33330010";
        Bundle bundle = new Bundle();
        bundle.putString("key", "loginToHome");
        context.startApp(curId, appId, bundle);
    }


    /**
     * Account id chosen in the binding dialogs and read by the bind button handler. It is not
     * cleared between dialogs.
     */
    private String checkedUid;

    /**
     * 显示支付宝账号列表并弹窗选择
     */
    private void showAccountListDialog(List<AlipayAccountBean> list) {
        // Builds one row per account, with the uid and the nickname on separate lines. Row order
        // follows the list, so a row index maps straight back to its account.
        List<String> rows = new ArrayList<>();
        for (AlipayAccountBean bean : list) {
            String text = "账号: " + bean.getAlipayUid() + "\n昵称: " + bean.getNickName();
            rows.add(text);
        }
        String[] arr = rows.toArray(new String[list.size()]);
        new AlertDialog.Builder(this)
                .setTitle("选择一站通小程序账号绑定")
                .setSingleChoiceItems(arr, -1
                        , new DialogInterface.OnClickListener() {
                            @Override
                            public void onClick(DialogInterface dialog, int which) {
                                checkedUid = list.get(which).getAlipayUid();
                            }
                        })
                .setNegativeButton(android.R.string.cancel, new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        // Cancelling skips binding but still completes login through loginSuccess.
                        loginSuccess();
                    }
                })
                .setPositiveButton("绑定", new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        // An empty selection only shows a toast, and no bind request is sent.
                        if (TextUtils.isEmpty(checkedUid)) {
                            Toast.makeText(BindPhoneNewActivity.this, "请选择要绑定的账号", Toast.LENGTH_SHORT).show();
                        } else {
                            alipayBindUserPost(checkedUid);
                        }
                    }
                })
                .create()
                .show();
    }

    private void showAccountListDialogNew(List<AlipayAccountBean> list) {
        // The prompt text uses the telephone of the user cached after login, not the text field.
        String mobile = UserInfoManager.getInstance().getUser(BindPhoneNewActivity.this).getTelephone();
        new IOSAlertDialog(BindPhoneNewActivity.this).init().setIcon(486670378).setTitle("账号绑定").setMsg("手机号" + mobile + ",是否绑定一站通小程序账号?").setPositiveButton("绑定", new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Only the first account is offered. The caller passes this method a list it has
                // already checked to be non-empty.
                checkedUid = list.get(0).getAlipayUid();
                alipayBindUserPost(checkedUid);
            }
        }).setNegativeButton("取消绑定", new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                loginSuccess();
            }
        }).show();
    }

    /**
     * 查询该手机号待绑定的一站通账号，有则弹窗提示绑定，否则直接进入首页
     */
    private void checkAlipayBindUser() {
        // The lookup runs on a background job. Every result it handles, including an RpcException,
        // is passed to the UI thread.
        taskService.parallelExecute(() -> {
            try {
                EsDologinifGetwaitbinduserPostReq req2 = new EsDologinifGetwaitbinduserPostReq();
                // The lookup uses the phone from the text field, the same number that was just
                // verified and logged in.
                req2.mobile = etPhone.getText().toString();
                BaseModel result2 = loginClient.esDologinifGetwaitbinduserPost(req2);
                if ("0".equals(result2.code)) {
                    runOnUiThread(() -> {
                        AlipayAccountListBean listBean = new Gson().fromJson(result2.data, AlipayAccountListBean.class);
                        List<AlipayAccountBean> list = listBean.getAccountList();
                        // A null or empty account list skips the dialog and goes straight to
                        // loginSuccess.
                        if (list != null && list.size() > 0) {
                            showAccountListDialogNew(list);
                        } else {
                            loginSuccess();
                        }
                    });
                } else {
                    // A non-zero code also falls through to loginSuccess, so a failed lookup does
                    // not block entry.
                    runOnUiThread(this::loginSuccess);
                }
            } catch (RpcException e) {
                runOnUiThread(this::loginSuccess);
            }
        }, "rpc-post");
    }

    /**
     * 账号绑定
     *
     * @param alipayUid 支付宝userId
     */
    private void alipayBindUserPost(String alipayUid) {
        // The user id is read on the UI thread before the job starts, from the user cached after
        // login.
        String userId = UserInfoManager.getInstance().getUserId(this);
        taskService.parallelExecute(() -> {
            try {
                EsDologinifBinduseralipayPostReq req2 = new EsDologinifBinduseralipayPostReq();
                req2.aliPayUid = alipayUid;
                req2.userId = userId;
                BaseModel result2 = loginClient.esDologinifBinduseralipayPost(req2);
                // The bind result only decides whether a success toast appears. loginSuccess runs
                // on success, on failure and on RpcException alike.
                if ("0".equals(result2.code)) {
                    runOnUiThread(() -> {
                        Toast.makeText(this, "绑定成功", Toast.LENGTH_SHORT).show();
                        loginSuccess();
                    });
                } else {
                    runOnUiThread(this::loginSuccess);
                }
            } catch (RpcException e) {
                runOnUiThread(this::loginSuccess);
            }
        }, "rpc-post");
    }
}
