/*
 * Second step of a phone-verification flow: shows where a code was sent, mirrors a hidden entry
 * field into four display boxes, and lets the user resend the code or submit it. The phone and
 * type arrive in a Map under the "data" extra, and both are copied into every RPC request. Submit
 * and resend each show a progress dialog, run a LoginClient call on a TaskScheduleService worker,
 * then return to the UI thread to dismiss the dialog and either toast the server message or move
 * on. On a successful check the phone, type and entered code are forwarded to SetPwdActivity.
 */
package com.zenvabex.asiangameshz.launcher.ui.login;

import android.app.Dialog;
import android.text.Editable;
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
import com.alipay.mobile.framework.service.common.RpcService;
import com.alipay.mobile.framework.service.common.TaskScheduleService;
import com.zenvabex.asiangameshz.api.base.BaseCustomActivity;
import com.zenvabex.asiangameshz.api.rpc.LoginClient;
import com.zenvabex.asiangameshz.api.rpc.model.BaseModel;
import com.zenvabex.asiangameshz.api.rpc.request.EsCheckcodesmsifM1PostReq;
import com.zenvabex.asiangameshz.api.rpc.request.EsGetcodesmsifM1PostReq;
import com.zenvabex.asiangameshz.api.utils.DeviceUtil;
import com.zenvabex.asiangameshz.api.utils.DialogUtil;
import com.zenvabex.asiangameshz.api.widget.TimeCount;
import com.zenvabex.asiangameshz.launcher.R;

import java.util.HashMap;
import java.util.Map;

public class InputCodeActivity extends BaseCustomActivity implements View.OnClickListener{
    private LinearLayout llBack;
    /**
     * tvCode1 to tvCode4 only display characters typed into etCode; tvNext's selected state serves
     * as the enabled flag that onClick checks.
     */
    private TextView tvCodeSending,tvCode1,tvCode2,tvCode3,tvCode4,tvNext,tvGetCode;
    private RelativeLayout rlCode;
    private EditText etCode;
    private String phone,type;
    /**
     * dialog_check covers the submit call and dialog_code the resend call; each is shown before
     * its RPC and dismissed on success, server error and RpcException alike.
     */
    private Dialog dialog_code,dialog_check;
    private LoginClient loginClient;
    private TaskScheduleService taskService;
    public InputCodeActivity() {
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
        etCode = findViewById(R.id.et_code);
    }

    @Override
    protected void initViews() {
        // Requires the "data" extra to be a Map holding "phone"; if the map or phone is missing,
        // this line or the substring calls below throw.
        Map<String,String> map = (Map<String,String>) getIntent().getSerializableExtra("data");
        phone = map.get("phone");
        type = map.get("type");

        dialog_check = DialogUtil.getProgressDialog(this,"正在校验验证码...");
        dialog_code = DialogUtil.getProgressDialog(this,"正在发送验证码...");
        // Both services are looked up once here and reused for every click; loginClient is an RPC
        // proxy whose calls are made only inside parallelExecute tasks.
        MicroApplicationContext microAppContext = LauncherApplicationAgent.getInstance().getMicroApplicationContext();
        //根据TaskScheduleService接口查找TaskScheduleService实现类
        taskService = (TaskScheduleService) microAppContext.findServiceByInterface(TaskScheduleService.class.getName());

        //根据RpcService接口查找Rpc实现类
        RpcService rpcService = (RpcService)microAppContext.findServiceByInterface(RpcService.class.getName());
        loginClient = rpcService.getRpcProxy(LoginClient.class);

        llBack.setOnClickListener(this);
        rlCode.setOnClickListener(this);
        tvGetCode.setOnClickListener(this);
        tvNext.setOnClickListener(this);
        // Formats the phone as 3-4-4 groups, e.g. 12345678901 becomes "123 4567 8901"; this needs
        // at least 11 characters, which RegisterActivity ensures by enabling its next button only
        // at exactly 11.
        String sendIng = "验证码已发送至手机："+phone.substring(0,3)+" "+phone.substring(3,7)+" "+phone.substring(7,11);
        SpannableString ss = new SpannableString(sendIng);
        // The grouped phone is 3+1+4+1+4 = 13 characters and ends the string, so the span from
        // length-13 to length colours exactly the number.
        ss.setSpan(new ForegroundColorSpan(getResources().getColor(com.zenvabex.asiangameshz.api.R.color.t0667F4)),sendIng.length()-13,sendIng.length(), SpannableString.SPAN_INCLUSIVE_EXCLUSIVE);
        tvCodeSending.setText(ss);
        // The previous screen has already requested a code, so the resend control starts its
        // TimeCount at once; the same arguments are used again after each successful resend.
        TimeCount timeCount = new TimeCount(60000,1000,tvGetCode,"后重新获取");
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
                // Keeps the cursor at the end so every edit appends to, or deletes from, the tail
                // of the code.
                etCode.setSelection(etCode.getText().toString().length());
                String code = etCode.getText().toString();
                // All boxes are cleared first so that deletions empty trailing boxes; e.g. when
                // "123" becomes "12", box 3 is blanked here and not refilled.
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
                // Box 4 uses == 4 rather than >= 4, so text longer than four characters leaves it
                // blank while boxes 1 to 3 still show the first three.
                if (code.length() == 4) {
                    tvCode4.setText(code.substring(3, 4));
                }
                // Submit is enabled only at exactly four characters; e.g. "12" leaves tvNext
                // unselected, so onClick ignores taps on it.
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
        switch (v.getId()){
            case R.id.ll_back:
                finish();
                break;
            case R.id.tv_next:
                // tvNext is selected only when the field holds exactly four characters, which
                // makes that the condition for sending the check.
                if(tvNext.isSelected()){
                    dialog_check.show();
                    // The RPC runs on a TaskScheduleService worker named "rpc-post"; every view
                    // update after it is posted back with runOnUiThread.
                    taskService.parallelExecute(() -> {
                        try {
                            EsCheckcodesmsifM1PostReq req = new EsCheckcodesmsifM1PostReq();
                            req.telephone = phone;
                            req.type = type;
                            req.code = etCode.getText().toString();
                            BaseModel result = loginClient.esCheckcodesmsifM1Post(req);
                            // Success means a result code of exactly "0"; comparing from the
                            // literal keeps a null code on the failure branch.
                            if("0".equals(result.code)){
                                runOnUiThread(()->{
                                    dialog_check.dismiss();
                                    // Builds the map that SetPwdActivity reads from its "data"
                                    // extra; type is passed through unchanged and decides which
                                    // request that screen sends.
                                    Map<String,String> map = new HashMap<>();
                                    map.put("phone",phone);
                                    map.put("type",type);
                                    map.put("code",etCode.getText().toString());
                                    startActivity(SetPwdActivity.class,map);
                                });
                            }else{
                                runOnUiThread(()->{
                                    dialog_check.dismiss();
                                    showToast(result.msg);
                                });
                            }
                        } catch (RpcException e) {
                            // An RpcException shows a generic network-error toast, and the dialog
                            // is dismissed on this path as well.
                            runOnUiThread(()->{
                                dialog_check.dismiss();
                                showToast("网络错误");
                            });
                        }
                    }, "rpc-post");
                }
                break;
            case R.id.rl_code:
                // Tapping the box area opens the soft keyboard for etCode, since the visible boxes
                // only mirror it.
                DeviceUtil.showInputMethodView(InputCodeActivity.this, etCode);
                break;
            case R.id.tv_get_code:
                // Neither tvNext nor the running TimeCount is checked in this method, so every tap
                // on tvGetCode sends a new request.
                dialog_code.show();
                taskService.parallelExecute(() -> {
                    try {
                        EsGetcodesmsifM1PostReq req = new EsGetcodesmsifM1PostReq();
                        req.telephone = phone;
                        req.type = type;
                        // Same request as the one RegisterActivity sends, using the phone and type
                        // received from it.
                        BaseModel result = loginClient.esGetcodesmsifM1Post(req);
                        if("0".equals(result.code)){
                            runOnUiThread(()->{
                                dialog_code.dismiss();
                                showToast("获取成功");
                                // A fresh TimeCount is started only after a successful resend; a
                                // failure leaves the control as it is.
                                TimeCount timeCount = new TimeCount(60000,1000,tvGetCode,"后重新获取");
                                timeCount.start();
                            });
                        }else{
                            runOnUiThread(()->{
                                dialog_code.dismiss();
                                showToast(result.msg);
                            });
                        }
                    } catch (RpcException e) {
                        runOnUiThread(()->{
                            dialog_code.dismiss();
                            showToast("网络错误");
                        });
                    }
                }, "rpc-post");
                break;
        }
    }
}
