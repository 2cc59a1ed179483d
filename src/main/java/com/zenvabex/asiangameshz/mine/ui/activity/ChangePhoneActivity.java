/*
 * Walks the user through replacing the account phone number in three stages, tracked by step.
 * First it checks an SMS code sent to the stored number. Then it takes a new 11-character number
 * and requests a code for it. Last it checks that code and updates the profile. Every server call
 * runs through TaskScheduleService.parallelExecute and posts its UI changes back with
 * runOnUiThread, dismissing the matching progress dialog on success, server error and RpcException
 * alike. tvNext's selected state serves as its enabled flag: the two text watchers set it, and
 * onClick ignores taps while it is false.
 */
package com.zenvabex.asiangameshz.mine.ui.activity;

import android.app.Dialog;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.os.Bundle;
import android.text.Editable;
import android.text.Spannable;
import android.text.SpannableString;
import android.text.TextWatcher;
import android.text.style.ForegroundColorSpan;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.PopupWindow;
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
import com.zenvabex.asiangameshz.api.rpc.LoginClient;
import com.zenvabex.asiangameshz.api.rpc.MineClient;
import com.zenvabex.asiangameshz.api.rpc.model.BaseModel;
import com.zenvabex.asiangameshz.api.rpc.request.EsCheckcodesmsifM1PostReq;
import com.zenvabex.asiangameshz.api.rpc.request.EsGetcodesmsifM1PostReq;
import com.zenvabex.asiangameshz.api.rpc.request.EsUpdateuserinfoifM1PostReq;
import com.zenvabex.asiangameshz.api.utils.DeviceUtil;
import com.zenvabex.asiangameshz.api.utils.DialogUtil;
import com.zenvabex.asiangameshz.api.widget.TimeCount;
import com.zenvabex.asiangameshz.mine.R;

public class ChangePhoneActivity extends BaseCustomActivity implements View.OnClickListener {

    private ImageView ivLeft;
    private LinearLayout llOldPhone;
    private ImageView ivLine;
    private LinearLayout llNewPhone;
    private TextView tvCodeSending;
    private TextView tvCode1;
    private TextView tvCode2;
    private TextView tvCode3;
    private TextView tvCode4;
    private RelativeLayout rlCode;
    private TextView tvGetCode;
    private EditText etCode;
    private LinearLayout llCode;
    private EditText etPhone;
    private LinearLayout llPhone;
    private TextView tvNext;

    /**
     * Progress dialogs for sending a code, checking a code and submitting the new number; each is
     * shown before its request starts and dismissed in every outcome branch of that request.
     */
    private Dialog dialog_code;
    private Dialog dialog_check;
    private Dialog dialog_change;
    private TimeCount timeCount;

    private TaskScheduleService taskService;
    private LoginClient loginClient;
    private MineClient mineClient;

    /**
     * Current stage: 1 checks the code for the stored number, 2 collects the new number, 3 checks
     * the code for the new number and submits it. It only moves forward, and only inside
     * main-thread callbacks after a successful response.
     */
    private int step = 1;
    /**
     * Number the latest get-code request is sent to; assigned on the main thread just before the
     * background task reads it.
     */
    private String tel;
    /**
     * New number typed at step 2; reused for the step-3 resend, the final code check, the profile
     * update and the local user record.
     */
    private String newphone = "";//新手机号

    public ChangePhoneActivity() {
        super(R.layout.act_change_phone);
    }

    @Override
    protected void initialize() {
        // Looks up every view that initViews and onClick use; each id must exist in
        // act_change_phone or later calls on the field throw NullPointerException.
        ivLeft = (ImageView) findViewById(R.id.iv_left);
        llOldPhone = (LinearLayout) findViewById(R.id.ll_old_phone);
        ivLine = (ImageView) findViewById(R.id.iv_line);
        llNewPhone = (LinearLayout) findViewById(R.id.ll_new_phone);
        tvCodeSending = (TextView) findViewById(R.id.tv_code_sending);
        tvCode1 = (TextView) findViewById(R.id.tv_code_1);
        tvCode2 = (TextView) findViewById(R.id.tv_code_2);
        tvCode3 = (TextView) findViewById(R.id.tv_code_3);
        tvCode4 = (TextView) findViewById(R.id.tv_code_4);
        rlCode = (RelativeLayout) findViewById(R.id.rl_code);
        tvGetCode = (TextView) findViewById(R.id.tv_get_code);
        etCode = (EditText) findViewById(R.id.et_code);
        llCode = (LinearLayout) findViewById(R.id.ll_code);
        etPhone = (EditText) findViewById(R.id.et_phone);
        llPhone = (LinearLayout) findViewById(R.id.ll_phone);
        tvNext = (TextView) findViewById(R.id.tv_next);
    }

    /**
     * Resolves the scheduler and RPC proxies, then sets the screen up as if a code has already
     * gone to the stored number: it shows the grouped number and starts the resend countdown, with
     * no get-code request made in this method.
     */
    @Override
    protected void initViews() {
        dialog_code = DialogUtil.getProgressDialog(this,"正在发送验证码...");
        dialog_check = DialogUtil.getProgressDialog(this,"正在校验...");
        dialog_change = DialogUtil.getProgressDialog(this,"正在修改手机号...");

        // Both RPC proxies are created once here from the launcher's micro-application context and
        // shared by every request in this activity.
        MicroApplicationContext microAppContext = LauncherApplicationAgent.getInstance().getMicroApplicationContext();
        taskService = (TaskScheduleService)microAppContext.findServiceByInterface(TaskScheduleService.class.getName());
        RpcService rpcService = (RpcService)microAppContext.findServiceByInterface(RpcService.class.getName());
        loginClient = rpcService.getRpcProxy(LoginClient.class);
        mineClient = rpcService.getRpcProxy(MineClient.class);

        // Countdown of 60000 ms ticking every 1000 ms, bound to the get-code button; it is started
        // each time a code is sent and cancelled when step 1 completes or the activity is
        // destroyed.
        timeCount = new TimeCount(60000, 1000, tvGetCode, "后可重新获取");
        String phone = UserInfoManager.getInstance().getNowUser(this).getEs_user().getTelephone();
        // Groups the number as 3-4-4, so the stored number needs at least 11 characters; for
        // 12345678901 the tail becomes "123 4567 8901".
        String sendIng = "验证码已发送至手机：" + phone.substring(0,3) + " " + phone.substring(3,7) + " " + phone.substring(7,11);
        SpannableString ss = new SpannableString(sendIng);
        // The last 13 characters are exactly the grouped number (11 digits plus two spaces), so
        // only the number gets the highlight colour.
        ss.setSpan(new ForegroundColorSpan(getResources().getColor(com.zenvabex.asiangameshz.api.R.color.t0667F4)), sendIng.length()-13, sendIng.length(), Spannable.SPAN_INCLUSIVE_EXCLUSIVE);
        tvCodeSending.setText(ss);
        timeCount.start();

        // Marks the first progress indicator; ivLine and llNewPhone are selected later as steps 2
        // and 3 are reached.
        llOldPhone.setSelected(true);

        etCode.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {

            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {

            }

            @Override
            public void afterTextChanged(Editable s) {
                // Keeps the cursor at the end so typing always appends, which the
                // one-character-per-box display below relies on.
                etCode.setSelection(etCode.getText().toString().length());
                String code = etCode.getText().toString();
                // Clears all four boxes, then refills one per available character, so deleting a
                // digit empties its box; for "12" boxes one and two show 1 and 2 and the rest stay
                // blank. The fourth box fills only when the length is exactly 4.
                tvCode1.setText("");
                tvCode2.setText("");
                tvCode3.setText("");
                tvCode4.setText("");
                if(code.length()>=1){
                    tvCode1.setText(code.substring(0,1));
                }
                if(code.length()>=2){
                    tvCode2.setText(code.substring(1,2));
                }
                if(code.length()>=3){
                    tvCode3.setText(code.substring(2,3));
                }
                if(code.length()==4){
                    tvCode4.setText(code.substring(3,4));
                }

                // Enables Next only at the code-entry steps (1 and 3) and only with exactly four
                // characters; at step 2 any code edit leaves it disabled.
                tvNext.setSelected(false);
                if((step==1||step==3)&&etCode.getText().toString().length()==4){
                    tvNext.setSelected(true);
                }
            }
        });

        etPhone.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {

            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {

            }

            @Override
            public void afterTextChanged(Editable s) {
                // Enables Next only at step 2 with exactly 11 characters; the length is the only
                // check made before the number is sent.
                tvNext.setSelected(false);
                if(step==2&&etPhone.getText().toString().length()==11){
                    tvNext.setSelected(true);
                }
            }
        });

        ivLeft.setOnClickListener(this);
        rlCode.setOnClickListener(this);
        tvGetCode.setOnClickListener(this);
        tvNext.setOnClickListener(this);
    }

    /**
     * Handles the back arrow, the code area (which passes etCode to
     * DeviceUtil.showInputMethodView), the get-code button and Next, whose action depends on step.
     */
    @Override
    public void onClick(View v) {
        switch (v.getId()){
            case R.id.iv_left:
                finish();
                break;
            case R.id.rl_code:
                DeviceUtil.showInputMethodView(this,etCode);
                break;
            case R.id.tv_get_code:
                dialog_code.show();
                // Defaults the target to the stored number, which covers steps 1 and 2; at step 3
                // it is replaced by newphone just below.
                tel = UserInfoManager.getInstance().getNowUser(this).getEs_user().getTelephone();

                if(step==3){//获取新手机号验证码
                    tel = newphone;
                    // Resend for the new number with type "5", the same type used for it at step 2
                    // and in the final check; success restarts the countdown.
                    taskService.parallelExecute(() -> {
                        try {
                            EsGetcodesmsifM1PostReq req = new EsGetcodesmsifM1PostReq();
                            req.telephone = tel;
                            req.type = "5";
                            BaseModel result = loginClient.esGetcodesmsifM1Post(req);
                            // A code of "0" marks success; any other value shows the server's msg
                            // as a toast.
                            if("0".equals(result.code)){
                                runOnUiThread(() -> {
                                    dialog_code.dismiss();
                                    showToast("获取成功");
                                    timeCount.start();
                                });
                            }else{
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
                }

                // Resend for the stored number with type "6", the type the step-1 check uses for
                // that number.
                taskService.parallelExecute(() -> {
                    try {
                        EsGetcodesmsifM1PostReq req = new EsGetcodesmsifM1PostReq();
                        req.telephone = tel;
                        req.type = "6";
                        BaseModel result = loginClient.esGetcodesmsifM1Post(req);
                        if("0".equals(result.code)){
                            runOnUiThread(() -> {
                                dialog_code.dismiss();
                                showToast("获取成功");
                                timeCount.start();
                            });
                        }else{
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
            case R.id.tv_next:
                // An unselected Next means the input is incomplete for the current step, so the
                // tap does nothing.
                if(!tvNext.isSelected()){
                    break;
                }

                if(step==1){//校验验证码是否正确
                    dialog_check.show();
                    // Sends the typed characters with type "6" for the stored number.
                    taskService.parallelExecute(() -> {
                        try {
                            EsCheckcodesmsifM1PostReq req = new EsCheckcodesmsifM1PostReq();
                            req.telephone = UserInfoManager.getInstance().getNowUser(this).getEs_user().getTelephone();
                            req.type = "6";
                            req.code = etCode.getText().toString();
                            BaseModel result = loginClient.esCheckcodesmsifM1Post(req);
                            if("0".equals(result.code)){
                                runOnUiThread(() -> {
                                    dialog_check.dismiss();

                                    // On success the flow moves to step 2: the countdown stops,
                                    // the code panel is swapped for the phone panel, and Next
                                    // stays disabled until 11 characters are typed.
                                    timeCount.cancel();
                                    llCode.setVisibility(View.GONE);
                                    llPhone.setVisibility(View.VISIBLE);
                                    step = 2;
                                    ivLine.setSelected(true);
                                    tvNext.setSelected(false);

                                    // Resets the get-code button to its initial label, selection
                                    // and clickability for the coming new-number stage.
                                    tvGetCode.setText("获取验证码");
                                    tvGetCode.setSelected(false);
                                    tvGetCode.setClickable(true);

                                    // step is already 2 here, so clearing etCode fires its watcher
                                    // and keeps Next disabled; the explicit box clears repeat what
                                    // that watcher does.
                                    etCode.setText("");
                                    tvCode1.setText("");
                                    tvCode2.setText("");
                                    tvCode3.setText("");
                                    tvCode4.setText("");
                                });
                            }else{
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
                }else if(step==2){//获取新手机验证码
                    // Captured on the main thread before the task starts, so the request and the
                    // later UI update use the same number.
                    newphone = etPhone.getText().toString();
                    dialog_code.show();
                    taskService.parallelExecute(() -> {
                        try {
                            EsGetcodesmsifM1PostReq req = new EsGetcodesmsifM1PostReq();
                            req.telephone = newphone;
                            req.type = "5";
                            BaseModel result = loginClient.esGetcodesmsifM1Post(req);
                            if("0".equals(result.code)){
                                runOnUiThread(() -> {
                                    dialog_code.dismiss();
                                    // Code sent: restart the countdown, show the code panel again,
                                    // relabel Next, and advance to step 3; Next stays disabled
                                    // until four new characters are typed.
                                    timeCount.start();

                                    llCode.setVisibility(View.VISIBLE);
                                    llPhone.setVisibility(View.GONE);
                                    llNewPhone.setSelected(true);
                                    tvNext.setSelected(false);
                                    tvNext.setText("提交");
                                    step = 3;

                                    // Same 3-4-4 grouping and 13-character highlight as in
                                    // initViews, now for the new number, which the step-2 watcher
                                    // required to be 11 characters long.
                                    String sendIng = "验证码已发送至手机：" + newphone.substring(0,3) + " " + newphone.substring(3,7) + " " + newphone.substring(7,11);
                                    SpannableString ss = new SpannableString(sendIng);
                                    ss.setSpan(new ForegroundColorSpan(getResources().getColor(com.zenvabex.asiangameshz.api.R.color.t0667F4)), sendIng.length()-13, sendIng.length(), Spannable.SPAN_INCLUSIVE_EXCLUSIVE);
                                    tvCodeSending.setText(ss);
                                });
                            }else{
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
                }else{
                    // Final step, made of two requests run one after the other: check the code for
                    // the new number, then update the profile. dialog_change stays up across both
                    // and is dismissed by whichever one ends the flow.
                    dialog_change.show();
                    taskService.parallelExecute(() -> {
                        try {
                            EsCheckcodesmsifM1PostReq req = new EsCheckcodesmsifM1PostReq();
                            req.telephone = newphone;
                            req.type = "5";
                            req.code = etCode.getText().toString();
                            BaseModel result = loginClient.esCheckcodesmsifM1Post(req);
                            if("0".equals(result.code)){
                                runOnUiThread(() -> {
                                    // The update is scheduled from the main thread as a second
                                    // background task, and it runs only after the code check has
                                    // succeeded.
                                    taskService.parallelExecute(() -> {
                                        try {
                                            EsUpdateuserinfoifM1PostReq req2 = new EsUpdateuserinfoifM1PostReq();
                                            // The request carries only the user id and the new
                                            // number.
                                            req2.userId = UserInfoManager.getInstance().getNowUser(this).getEs_user().getId();
                                            req2.telephone = newphone;
                                            BaseModel result2 = mineClient.esUpdateuserinfoifM1Post(req2);
                                            if("0".equals(result2.code)){
                                                runOnUiThread(() -> {
                                                    dialog_change.dismiss();
                                                    // Shows the success popup anchored on tvNext, then
                                                    // writes the new number into the locally stored user
                                                    // so later getNowUser reads return it.
                                                    showWindow(tvNext);
                                                    //修改本地手机号
                                                    UserBean userBean = UserInfoManager.getInstance().getNowUser(this);
                                                    userBean.getEs_user().setTelephone(newphone);
                                                    UserInfoManager.getInstance().setNowUser(this,userBean);

                                                    // After 2000 ms the popup is closed if it is still
                                                    // showing, and another micro-application is started
                                                    // with "quitToHome" under "key" in its bundle.
                                                    tvNext.postDelayed(() -> {
                                                        if(pop_success!=null&&pop_success.isShowing()){
                                                            pop_success.dismiss();
                                                        }
                                                        MicroApplicationContext microAppContext = LauncherApplicationAgent.getInstance().getMicroApplicationContext();

                                                        // Stays empty when there is no top application; it
                                                        // is passed as the source id either way.
                                                        String curId = "";
                                                        ActivityApplication curApp = microAppContext.getTopApplication();
                                                        if(curApp!=null) {
                                                            curId = curApp.getAppId();  //当前applicationId
                                                        }

                                                        String appId = "33330010"; //目标applicationId
                                                        Bundle bundle = new Bundle();
                                                        bundle.putString("key", "quitToHome");
                                                        microAppContext.startApp(curId,appId,bundle);
                                                    }, 2000);
                                                });
                                            }else{
                                                runOnUiThread(() -> {
                                                    dialog_change.dismiss();
                                                    showToast(result2.msg);
                                                });
                                            }
                                        } catch (RpcException e) {
                                            runOnUiThread(() -> {
                                                dialog_change.dismiss();
                                                showToast("网络错误");
                                            });
                                        }
                                    }, "rpc-post");
                                });
                            }else{
                                runOnUiThread(() -> {
                                    dialog_change.dismiss();
                                    showToast(result.msg);
                                });
                            }
                        } catch (RpcException e) {
                            runOnUiThread(() -> {
                                dialog_change.dismiss();
                                showToast("网络错误");
                            });
                        }
                    }, "rpc-post");
                }

                break;
        }
    }

    /**
     * Stops the countdown before the activity goes away; the null check covers destruction before
     * initViews has created it.
     */
    @Override
    protected void onDestroy() {
        if (timeCount != null) {
            timeCount.cancel();
        }
        super.onDestroy();
    }

    /**
     * Success popup, created on first show and reused afterwards.
     */
    private PopupWindow pop_success;
    private void showWindow(View parent) {
        // Inflated only once; tapping anywhere in the full-screen content dismisses it.
        if (pop_success == null) {
            View view = LayoutInflater.from(this).inflate(R.layout.pop_change_success, null);
            LinearLayout ll_all = (LinearLayout) view.findViewById(R.id.ll_all);

            ll_all.setOnClickListener((View contentView) -> {
                if(pop_success!=null&&pop_success.isShowing()){
                    pop_success.dismiss();
                }
            });
            // Fills the screen and is focusable, so it takes touches and the back key while shown.
            pop_success = new PopupWindow(view, ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT, true);
        }
        // Outside-touch dismissal and the semi-transparent black backdrop are applied on every
        // call, including when the popup is reused.
        pop_success.setOutsideTouchable(true);
        pop_success.setBackgroundDrawable(new ColorDrawable(Color.parseColor("#80000000")));
        pop_success.showAtLocation(parent, Gravity.CENTER, 0, 0);
    }
}
