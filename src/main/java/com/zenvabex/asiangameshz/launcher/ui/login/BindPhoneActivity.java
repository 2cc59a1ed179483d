/*
 * Collects an 11-digit phone number for a new binding and asks the server, through a background
 * RPC login probe, whether that number already has an account. The probe reply's message picks the
 * SMS code type. A wrong-password reply requests type "1" and a no-such-user reply requests type
 * "2". Once a code is sent, the number and type are added to the map received under "data", and
 * the map is forwarded to BindCodeActivity. The Next button's selected state acts as its enabled
 * flag, and the progress dialog shown on click is dismissed on the UI thread in each outcome.
 */
package com.zenvabex.asiangameshz.launcher.ui.login;

import android.app.Dialog;
import android.text.Editable;
import android.text.SpannableString;
import android.text.Spanned;
import android.text.TextPaint;
import android.text.TextWatcher;
import android.text.method.LinkMovementMethod;
import android.text.style.ClickableSpan;
import android.view.View;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.alipay.mobile.common.rpc.RpcException;
import com.alipay.mobile.framework.LauncherApplicationAgent;
import com.alipay.mobile.framework.MicroApplicationContext;
import com.alipay.mobile.framework.service.common.RpcService;
import com.alipay.mobile.framework.service.common.TaskScheduleService;
import com.zenvabex.asiangameshz.api.base.BaseCustomActivity;
import com.zenvabex.asiangameshz.api.rpc.LoginClient;
import com.zenvabex.asiangameshz.api.rpc.model.BaseModel;
import com.zenvabex.asiangameshz.api.rpc.request.EsDologinifM1PostReq;
import com.zenvabex.asiangameshz.api.rpc.request.EsGetcodesmsifM1PostReq;
import com.zenvabex.asiangameshz.api.utils.DialogUtil;
import com.zenvabex.asiangameshz.launcher.R;
import com.zenvabex.asiangameshz.launcher.ui.ProtocolActivity;

import java.util.Map;

public class BindPhoneActivity extends BaseCustomActivity implements View.OnClickListener {
    private LinearLayout llBack;
    private TextView tvPageTitle, tvProtocol, tvNext;
    private EditText etPhone;
    private LoginClient loginClient;
    private TaskScheduleService taskService;
    /**
     * Progress dialog shown once when Next is accepted; each result path of the probe and the SMS
     * requests dismisses it from the UI thread.
     */
    private Dialog dialog_check;
    /**
     * Carries data from the previous screen under "data"; phone and type are added to it before
     * the whole map is passed to BindCodeActivity.
     */
    private Map<String, String> map;

    @Override
    protected void initialize() {
        llBack = (LinearLayout) findViewById(R.id.ll_back);
        tvPageTitle = (TextView) findViewById(R.id.tv_page_title);
        etPhone = (EditText) findViewById(R.id.et_phone);
        tvProtocol = (TextView) findViewById(R.id.tv_protocol);
        tvNext = (TextView) findViewById(R.id.tv_next);
    }

    @Override
    protected void initViews() {
        dialog_check = DialogUtil.getProgressDialog(this, "正在检测");
        tvPageTitle.setText("新用户绑定");
        // Task and RPC services come from the micro-application context, and loginClient is an RPC
        // proxy whose calls may throw RpcException, so every call on it is made inside a
        // taskService job, off the UI thread.
        MicroApplicationContext microAppContext = LauncherApplicationAgent.getInstance().getMicroApplicationContext();
        taskService = (TaskScheduleService) microAppContext.findServiceByInterface(TaskScheduleService.class.getName());
        RpcService rpcService = (RpcService) microAppContext.findServiceByInterface(RpcService.class.getName());
        loginClient = rpcService.getRpcProxy(LoginClient.class);
        llBack.setOnClickListener(this);
        tvNext.setOnClickListener(this);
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
                // Selection marks the number as ready: exactly 11 characters selects Next, and any
                // other length, such as 10 or 12, clears it. Only the length is checked here.
                if (etPhone.getText().toString().length() != 11) {
                    tvNext.setSelected(false);
                } else {
                    tvNext.setSelected(true);
                }
            }
        });
        // The span runs from length - 19 to the end, which covers the 19 characters of
        // 《E-Sports软件许可及服务协议》, brackets included. Only the agreement title is tappable, and it
        // opens ProtocolActivity with "2". Editing the sentence means recounting the 19.
        String protocol = "点击下一步即表示您同意《E-Sports软件许可及服务协议》";
        SpannableString ss = new SpannableString(protocol);
        ss.setSpan(new Clickable(v -> startActivity(ProtocolActivity.class, "2")), protocol.length() - 19, protocol.length(), Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
        tvProtocol.setText(ss);
        // A transparent highlight hides the tap flash, and LinkMovementMethod is what lets the
        // ClickableSpan receive touches at all.
        tvProtocol.setHighlightColor(getResources().getColor(com.zenvabex.asiangameshz.api.R.color.transparent));
        tvProtocol.setMovementMethod(LinkMovementMethod.getInstance());
    }

    /**
     * Span that draws its text in the t0667F4 color with no underline and a transparent
     * background, and forwards clicks to the given listener. A null listener makes clicks do
     * nothing.
     */
    class Clickable extends ClickableSpan {
        private final View.OnClickListener mListener;
        public Clickable(View.OnClickListener l) {
            mListener = l;
        }
        @Override
        public void updateDrawState(TextPaint ds) {
            ds.setColor(getResources().getColor(com.zenvabex.asiangameshz.api.R.color.t0667F4));
            ds.setUnderlineText(false);
            ds.bgColor = getResources().getColor(com.zenvabex.asiangameshz.api.R.color.transparent);
            ds.linkColor = getResources().getColor(com.zenvabex.asiangameshz.api.R.color.transparent);
        }
        @Override
        public void onClick(View v) {
            if (mListener != null) {
                mListener.onClick(v);
            }
        }
    }

    public BindPhoneActivity() {
        super(R.layout.act_register);
    }

    @Override
    public void onClick(View view) {
        switch (view.getId()) {
            case R.id.ll_back:
                finish();
                break;
            case R.id.tv_next:
                // Taps are ignored unless the 11-character check has selected the button, so
                // nothing is sent for a short or long number.
                if (tvNext.isSelected()) {
                    dialog_check.show();
                    taskService.parallelExecute(() -> {
                        try {
                            // Probe login with password "0" and type "0". Only the reply's code
                            // and msg are used, to decide the next step.
                            EsDologinifM1PostReq esDologinifM1PostReq = new EsDologinifM1PostReq();
                            esDologinifM1PostReq.telephone = etPhone.getText().toString();
                            esDologinifM1PostReq.password = "0";
                            esDologinifM1PostReq.type = "0";
                            BaseModel result = loginClient.esDologinifM1Post(esDologinifM1PostReq);
                            // Code "0" only closes the dialog; no SMS is requested and the screen
                            // stays open.
                            if ("0".equals(result.code)) {
                                runOnUiThread(() -> {
                                    dialog_check.dismiss();
                                });
                            } else {
                                runOnUiThread(() -> {
                                    dialog_check.dismiss();
                                    // The branch matches the server's exact message text.
                                    // "用户密码不正确" (wrong password, so the account exists) leads to
                                    // SMS type "1", and "用户不存在" (user does not exist) leads to
                                    // type "2". Any other text is shown as a toast, as is every
                                    // reply if the server wording changes.
                                    if ("用户密码不正确".equals(result.msg)) {
                                        // This code runs on the UI thread, so the SMS request is
                                        // scheduled as a new background job instead of being made
                                        // here.
                                        taskService.parallelExecute(() -> {
                                            try {
                                                EsGetcodesmsifM1PostReq esGetcodesmsifM1PostReq = new EsGetcodesmsifM1PostReq();
                                                esGetcodesmsifM1PostReq.telephone = etPhone.getText().toString();
                                                esGetcodesmsifM1PostReq.type = "1";
                                                BaseModel codeResult = loginClient.esGetcodesmsifM1Post(esGetcodesmsifM1PostReq);
                                                // On a sent code, the phone and type "1" go into the
                                                // incoming map, and the whole map goes to
                                                // BindCodeActivity.
                                                if ("0".equals(codeResult.code)) {
                                                    runOnUiThread(() -> {
                                                        dialog_check.dismiss();
                                                        map.put("phone", etPhone.getText().toString());
                                                        // This must match the SMS request type.
                                                        map.put("type", "1");
                                                        startActivity(BindCodeActivity.class, map);
                                                    });
                                                } else {
                                                    runOnUiThread(() -> {
                                                        dialog_check.dismiss();
                                                        showToast(codeResult.msg);
                                                    });
                                                }
                                            } catch (RpcException e1) {
                                                runOnUiThread(() -> {
                                                    dialog_check.dismiss();
                                                    showToast("网络错误");
                                                });
                                            }
                                        }, "rpc-post");
                                    } else if ("用户不存在".equals(result.msg)) {
                                        taskService.parallelExecute(() -> {
                                            try {
                                                EsGetcodesmsifM1PostReq esGetcodesmsifM1PostReq = new EsGetcodesmsifM1PostReq();
                                                esGetcodesmsifM1PostReq.telephone = etPhone.getText().toString();
                                                // Type "2" is both the SMS request type and the type
                                                // put into the map below, keeping the pair in step
                                                // as in the branch above.
                                                esGetcodesmsifM1PostReq.type = "2";
                                                BaseModel codeResult = loginClient.esGetcodesmsifM1Post(esGetcodesmsifM1PostReq);
                                                if ("0".equals(codeResult.code)) {
                                                    runOnUiThread(() -> {
                                                        dialog_check.dismiss();
                                                        map.put("phone", etPhone.getText().toString());
                                                        map.put("type", "2");
                                                        startActivity(BindCodeActivity.class, map);
                                                    });
                                                } else {
                                                    runOnUiThread(() -> {
                                                        dialog_check.dismiss();
                                                        showToast(codeResult.msg);
                                                    });
                                                }
                                            } catch (RpcException e1) {
                                                runOnUiThread(() -> {
                                                    dialog_check.dismiss();
                                                    showToast("网络错误");
                                                });
                                            }
                                        }, "rpc-post");
                                    } else {
                                        showToast(result.msg);
                                    }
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
            default:
                break;
        }
    }
}
