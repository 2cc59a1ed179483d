/*
 * First step of registration: the user enters a phone number, and exactly eleven characters turn
 * on next. A tap requests an SMS code with type "2" off the UI thread, and on code "0" opens
 * InputCodeActivity with the phone and type "2"; other codes or an RpcException show a toast.
 * Below the field, the agreement sentence has a clickable span on its bracketed title that opens
 * ProtocolActivity. The inner Clickable class styles that title and forwards taps to the listener
 * it was given.
 */
package com.zenvabex.asiangameshz.ui.login;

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
import com.zenvabex.asiangameshz.R;
import com.zenvabex.asiangameshz.api.base.BaseCustomActivity;
import com.zenvabex.asiangameshz.api.rpc.LoginClient;
import com.zenvabex.asiangameshz.api.rpc.model.BaseModel;
import com.zenvabex.asiangameshz.api.rpc.request.EsGetcodesmsifM1PostReq;
import com.zenvabex.asiangameshz.api.utils.DialogUtil;
import com.zenvabex.asiangameshz.ui.ProtocolActivity;

import java.util.HashMap;
import java.util.Map;

/**
 * 注册页面
 */
public class RegisterActivity extends BaseCustomActivity implements View.OnClickListener {
    private LinearLayout llBack;
    private TextView tvPageTitle;
    private EditText etPhone;
    private TextView tvProtocol;
    private TextView tvNext;
    private Dialog dialog_code;
    private TaskScheduleService taskService;
    private LoginClient loginClient;

    public RegisterActivity() {
        super(486735881);
    }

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
        dialog_code = DialogUtil.getProgressDialog(this, "正在发送验证码...");
        MicroApplicationContext microAppContext = LauncherApplicationAgent.getInstance().getMicroApplicationContext();
        taskService = (TaskScheduleService) microAppContext.findServiceByInterface(TaskScheduleService.class.getName());
        RpcService rpcService = (RpcService) microAppContext.findServiceByInterface(RpcService.class.getName());
        loginClient = rpcService.getRpcProxy(LoginClient.class);
        llBack.setOnClickListener(this);
        tvNext.setOnClickListener(this);
        etPhone.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {

            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {

            }

            @Override
            public void afterTextChanged(Editable s) {
                // Same length-only rule as the recovery screen: 11 characters select next, and any
                // other count deselects it.
                if (etPhone.getText().toString().length() != 11) {
                    tvNext.setSelected(false);
                } else {
                    tvNext.setSelected(true);
                }
            }
        });
        // The span starts at length - 19, which covers exactly the bracketed agreement title
        // including both brackets. Any change to this sentence means recounting that offset.
        String protocol = "点击下一步即表示您同意《E-Sports软件许可及服务协议》";
        SpannableString ss = new SpannableString(protocol);
        ss.setSpan(new Clickable(v -> {
            // The base-class helper is given "2" and passes it to ProtocolActivity as is.
            startActivity(ProtocolActivity.class, "2");
        }), protocol.length() - 19, protocol.length(), Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
        tvProtocol.setText(ss);
        // A transparent highlight stops the TextView from painting a colored block behind the span
        // when it is tapped.
        tvProtocol.setHighlightColor(getResources().getColor(com.zenvabex.asiangameshz.api.R.color.transparent));
        // Without LinkMovementMethod, the TextView does not pass touches to a ClickableSpan, so
        // the title would not respond.
        tvProtocol.setMovementMethod(LinkMovementMethod.getInstance());
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.ll_back:
                finish();
                break;
            case R.id.tv_next:
                // Gate set by the phone watcher; a wrong-length number sends nothing.
                if (tvNext.isSelected()) {
                    dialog_code.show();
                    taskService.parallelExecute(() -> {
                        try {
                            EsGetcodesmsifM1PostReq req = new EsGetcodesmsifM1PostReq();
                            req.telephone = etPhone.getText().toString();
                            // Registration sends type "2", and InputCodeActivity reuses it for its
                            // check and resend requests.
                            req.type = "2";
                            BaseModel result = loginClient.esGetcodesmsifM1Post(req);
                            if ("0".equals(result.code)) {
                                runOnUiThread(() -> {
                                    dialog_code.dismiss();
                                    Map<String, String> map = new HashMap<>();
                                    map.put("phone", etPhone.getText().toString());
                                    map.put("type", "2");
                                    startActivity(InputCodeActivity.class, map);
                                });
                            } else {
                                runOnUiThread(() -> {
                                    dialog_code.dismiss();
                                    showToast(result.msg);
                                });
                            }
                        } catch (RpcException e) {
                            // On an RpcException the dialog is dismissed and a network-error toast
                            // is shown; the number stays in the field for a retry.
                            runOnUiThread(() -> {
                                dialog_code.dismiss();
                                showToast("网络错误");
                            });
                        }
                    } , "rpc-post");
                }
                break;
        }
    }

    /**
     * Inner, non-static class, so it can read the activity's resources. It sets how the span's
     * text is drawn and hands clicks to the listener supplied at construction.
     */
    class Clickable extends ClickableSpan {
        private final View.OnClickListener mListener;

        public Clickable(View.OnClickListener l) {
            mListener = l;
        }

        @Override
        public void updateDrawState(TextPaint ds) {
            // Draws the span in the t0667F4 color with no underline, and makes the background and
            // link colors transparent so that only the text color marks the link.
            ds.setColor(getResources().getColor(com.zenvabex.asiangameshz.api.R.color.t0667F4));
            ds.setUnderlineText(false);
            ds.bgColor = getResources().getColor(com.zenvabex.asiangameshz.api.R.color.transparent);
            ds.linkColor = getResources().getColor(com.zenvabex.asiangameshz.api.R.color.transparent);
        }

        @Override
        public void onClick(View v) {
            // A null listener makes the span do nothing when tapped instead of throwing.
            if (mListener != null) {
                mListener.onClick(v);
            }
        }
    }
}
