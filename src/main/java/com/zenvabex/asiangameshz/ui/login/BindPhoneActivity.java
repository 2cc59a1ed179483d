/*
 * Collects an 11-digit phone number for a new-user bind and uses a background login call to decide
 * which SMS-code flow the number needs. The text watcher toggles the next button's selected state,
 * and the click handler acts only while that state is set. A login attempt is sent with fixed
 * placeholder credentials. Depending on the server's failure message, a verification code is
 * requested with type "1" or "2", and that type and the phone are added to the map from the intent
 * extra "data" before it is forwarded to BindCodeActivity. Each network result is handled on the
 * UI thread, which dismisses the progress dialog and then shows a toast or navigates.
 */
package com.zenvabex.asiangameshz.ui.login;

import android.app.Dialog;
import android.text.Editable;
import android.text.Spannable;
import android.text.SpannableString;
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
import com.zenvabex.asiangameshz.api.rpc.request.EsDologinifM1PostReq;
import com.zenvabex.asiangameshz.api.rpc.request.EsGetcodesmsifM1PostReq;
import com.zenvabex.asiangameshz.api.utils.DialogUtil;
import com.zenvabex.asiangameshz.ui.ProtocolActivity;

import java.util.Map;

/**
 * initViews dereferences every view field that initialize looks up, so the views must be bound
 * before initViews runs.
 */
public class BindPhoneActivity extends BaseCustomActivity implements
        View.OnClickListener {

    private LinearLayout llBack;

    private TextView tvPageTitle;

    private EditText etPhone;

    private TextView tvProtocol;

    private TextView tvNext;

    /**
     * RPC proxy created in initViews. Its calls return their results synchronously, which is why
     * every call is made inside a taskService job rather than on the UI thread.
     */
    private LoginClient loginClient;

    private TaskScheduleService taskService;

    /**
     * Progress dialog shown before the probe request and dismissed on each outcome the code
     * handles: success, failure message or RpcException.
     */
    private Dialog dialog_check;

    /**
     * Bind data passed in by the previous screen. This screen adds the keys "phone" and "type" to
     * it and hands the same map to BindCodeActivity.
     */
    private Map<String, String> map;

    public BindPhoneActivity() {
        super(486735881);
    }

    @Override
    protected void initialize() {
        llBack = (LinearLayout) findViewById(R.id.ll_back);
        tvPageTitle = (TextView) findViewById(R.id.tv_page_title);
        etPhone = (EditText) findViewById(R.id.et_bind_phone);
        tvProtocol = (TextView) findViewById(R.id.tv_bind_post);
        tvNext = (TextView) findViewById(R.id.tv_next);
    }

    @Override
    protected void initViews() {
        dialog_check = DialogUtil.getProgressDialog(BindPhoneActivity.this, "正在检测");

        tvPageTitle.setText("新用户绑定");

        MicroApplicationContext microAppContext = LauncherApplicationAgent.getInstance().getMicroApplicationContext();
        taskService = (TaskScheduleService) microAppContext.findServiceByInterface(TaskScheduleService.class.getName());
        RpcService rpcService = (RpcService) microAppContext.findServiceByInterface(RpcService.class.getName());
        loginClient = rpcService.getRpcProxy(LoginClient.class);

        llBack.setOnClickListener(this);
        tvNext.setOnClickListener(this);

        // Unchecked cast: the extra is assumed to be a serializable map of strings.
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
                // Only exactly 11 characters select the button; 10 or 12 digits leave it
                // unselected, and onClick then ignores taps.
                if (etPhone.getText().toString().length() != 11) {
                    tvNext.setSelected(false);
                } else {
                    tvNext.setSelected(true);
                }
            }
        });

        String protocol = "点击下一步即表示您同意《E-Sports软件许可及服务协议》";
        SpannableString ss = new SpannableString(protocol);
        // The span covers the last 19 characters. The text is 30 characters long, so the span runs
        // from index 11, the opening 《, to the end, which is exactly the bracketed agreement
        // title. If the text changes, the 19 must change with it.
        ss.setSpan(new Clickable(view -> startActivity(ProtocolActivity.class, "2")),
                protocol.length() - 19, protocol.length(), Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
        tvProtocol.setText(ss);
        // A transparent highlight stops the tapped span from flashing a selection background.
        tvProtocol.setHighlightColor(getResources().getColor(com.zenvabex.asiangameshz.api.R.color.transparent));
        // Without LinkMovementMethod the TextView does not deliver taps to the ClickableSpan.
        tvProtocol.setMovementMethod(LinkMovementMethod.getInstance());
    }

    @Override
    public void onClick(View v) {

        switch (v.getId()) {
            case R.id.ll_back:
                finish();
                break;
            case R.id.tv_next:
                // The selected state doubles as the enable flag maintained by the text watcher.
                if (tvNext.isSelected()) {
                    dialog_check.show();
                    taskService.parallelExecute(() -> {
                        try {
                            // Probe login: a fixed password "0" and type "0" are sent only to
                            // learn, from the reply, whether the phone is registered.
                            EsDologinifM1PostReq req = new EsDologinifM1PostReq();
                            req.telephone = etPhone.getText().toString();
                            req.password = "0";
                            req.type = "0";
                            final BaseModel result = loginClient.esDologinifM1Post(req);

                            // Code "0" means the probe itself succeeded. In that case the code
                            // only closes the dialog and does not navigate.
                            if ("0".equals(result.code)) {
                                runOnUiThread(() -> {
                                    dialog_check.dismiss();
                                });
                            } else {
                                runOnUiThread(() -> {
                                    dialog_check.dismiss();
                                    // The exact failure message text picks the flow. This message
                                    // leads to a code request with type "1", the next message
                                    // leads to type "2", and any other message is only shown as a
                                    // toast.
                                    if ("用户密码不正确".equals(result.msg)) {
                                        // The follow-up request runs as a new background job
                                        // because this block is already on the UI thread. The
                                        // phone text is read again when the job runs.
                                        taskService.parallelExecute(() -> {
                                            try {
                                                EsGetcodesmsifM1PostReq reqCode = new EsGetcodesmsifM1PostReq();
                                                reqCode.telephone = etPhone.getText().toString();
                                                reqCode.type = "1";
                                                final BaseModel result2 = loginClient.esGetcodesmsifM1Post(reqCode);
                                                if ("0".equals(result2.code)) {
                                                    runOnUiThread(() -> {
                                                        dialog_check.dismiss();
                                                        // The type stored in the map matches the type sent
                                                        // with the code request, so the next screen
                                                        // continues the same flow.
                                                        map.put("phone", etPhone.getText().toString());
                                                        map.put("type", "1");
                                                        startActivity(BindCodeActivity.class, map);
                                                    });
                                                } else {
                                                    runOnUiThread(() -> {
                                                        dialog_check.dismiss();
                                                        showToast(result2.msg);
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
                                                EsGetcodesmsifM1PostReq reqCode = new EsGetcodesmsifM1PostReq();
                                                reqCode.telephone = etPhone.getText().toString();
                                                reqCode.type = "2";
                                                final BaseModel result2 = loginClient.esGetcodesmsifM1Post(reqCode);
                                                if ("0".equals(result2.code)) {
                                                    runOnUiThread(() -> {
                                                        dialog_check.dismiss();
                                                        map.put("phone", etPhone.getText().toString());
                                                        map.put("type", "2");
                                                        startActivity(BindCodeActivity.class, map);
                                                    });
                                                } else {
                                                    runOnUiThread(() -> {
                                                        dialog_check.dismiss();
                                                        showToast(result2.msg);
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
                                        // Unrecognised failure: the server message is shown, and
                                        // nothing else happens.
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
        }
    }

    /**
     * Span that forwards taps to a listener and draws its text in a fixed color with no underline.
     */
    class Clickable extends ClickableSpan {
        private final View.OnClickListener mListener;

        public Clickable(View.OnClickListener l) {
            mListener = l;
        }

        @Override
        public void updateDrawState(TextPaint ds) {
            ds.setColor(getResources().getColor(com.zenvabex.asiangameshz.api.R.color.t0667F4));  //设置文字颜色
            ds.setUnderlineText(false);      //不显示下划线
            // Background and link colors are made transparent so that only the color set above
            // shows.
            ds.bgColor = getResources().getColor(com.zenvabex.asiangameshz.api.R.color.transparent);
            ds.linkColor = getResources().getColor(com.zenvabex.asiangameshz.api.R.color.transparent);
        }

        @Override
        public void onClick(View v) {
            // A null listener makes the span inert instead of throwing.
            if (mListener != null) mListener.onClick(v);
        }
    }
}
