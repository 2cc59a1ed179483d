/*
 * First step of registration: enables its next control once an 11-character phone is entered, then
 * requests a verification code and, on success, opens InputCodeActivity with that phone and type
 * "2". The request runs on a TaskScheduleService worker behind a progress dialog, with results
 * posted back to the UI thread. A protocol line has its bracketed title made clickable through the
 * nested Clickable span, which opens ProtocolActivity.
 */
package com.zenvabex.asiangameshz.launcher.ui.login;

import android.app.Dialog;
import android.text.Editable;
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
import com.zenvabex.asiangameshz.api.base.BaseCustomActivity;
import com.zenvabex.asiangameshz.api.rpc.LoginClient;
import com.zenvabex.asiangameshz.api.rpc.model.BaseModel;
import com.zenvabex.asiangameshz.api.rpc.request.EsGetcodesmsifM1PostReq;
import com.zenvabex.asiangameshz.api.utils.DialogUtil;
import com.zenvabex.asiangameshz.launcher.R;
import com.zenvabex.asiangameshz.launcher.ui.ProtocolActivity;

import java.util.HashMap;
import java.util.Map;

public class RegisterActivity extends BaseCustomActivity implements View.OnClickListener{
    private LinearLayout llBack;
    private TextView tvPageTitle,tvProtocol,tvNext;
    private EditText etPhone;
    /**
     * Shown before the code request and dismissed on success, server error and RpcException alike.
     */
    private Dialog dialog_code;
    private TaskScheduleService taskService;
    private LoginClient loginClient;
    public RegisterActivity() {
        super(R.layout.act_register);
    }

    @Override
    protected void initialize() {
        llBack = findViewById(R.id.ll_back);
        tvPageTitle = findViewById(R.id.tv_page_title);
        etPhone = findViewById(R.id.et_phone);
        tvProtocol = findViewById(R.id.tv_protocol);
        tvNext = findViewById(R.id.tv_next);
    }

    @Override
    protected void initViews() {

        dialog_code = DialogUtil.getProgressDialog(this,"正在发送验证码...");
        MicroApplicationContext microAppContext = LauncherApplicationAgent.getInstance().getMicroApplicationContext();
        //根据TaskScheduleService接口查找TaskScheduleService实现类
        taskService = (TaskScheduleService) microAppContext.findServiceByInterface(TaskScheduleService.class.getName());
        //根据RpcService接口查找Rpc实现类
        RpcService rpcService = (RpcService)microAppContext.findServiceByInterface(RpcService.class.getName());
        // loginClient is an RPC proxy obtained once here; its calls are made only inside
        // parallelExecute tasks.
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
                // Only a length of exactly 11 selects tvNext; 10 or 12 characters leave it
                // unselected, and no other format check is made here.
                if(etPhone.getText().toString().length()!=11){
                    tvNext.setSelected(false);
                }else{
                    tvNext.setSelected(true);
                }
            }
        });
        // The title 《E-Sports软件许可及服务协议》 is 19 characters including both brackets and ends the
        // string, so the span from length-19 to length makes just the title clickable.
        String protocol_hint = "点击下一步即表示您同意《E-Sports软件许可及服务协议》";
        SpannableString ss = new SpannableString(protocol_hint);
        ss.setSpan(new Clickable(v->{
            startActivity(ProtocolActivity.class,"2");
        }),protocol_hint.length()-19,protocol_hint.length(), SpannableString.SPAN_EXCLUSIVE_EXCLUSIVE);
        tvProtocol.setText(ss);
        // A transparent highlight colour stops the text from showing a coloured background while
        // the span is pressed.
        tvProtocol.setHighlightColor(getResources().getColor(com.zenvabex.asiangameshz.api.R.color.transparent));
        // LinkMovementMethod is required for the ClickableSpan to receive touches; without it taps
        // on the title do nothing.
        tvProtocol.setMovementMethod(LinkMovementMethod.getInstance());
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()){
            case R.id.ll_back:
                finish();
                break;
            case R.id.tv_next:
                // The selected state set by the text watcher above is the only gate before the
                // code request.
                if(tvNext.isSelected()){
                    dialog_code.show();
                    taskService.parallelExecute(() -> {
                        try {
                            EsGetcodesmsifM1PostReq req = new EsGetcodesmsifM1PostReq();
                            req.telephone = etPhone.getText().toString();
                            // Type "2" is fixed here and forwarded through InputCodeActivity to
                            // SetPwdActivity, where it selects the register branch.
                            req.type = "2";
                            BaseModel result = loginClient.esGetcodesmsifM1Post(req);
                            // Only a result code of exactly "0" advances; any other code toasts
                            // the server's msg.
                            if("0".equals(result.code)){
                                runOnUiThread(()->{
                                    dialog_code.dismiss();
                                    // InputCodeActivity reads this map from its "data" extra and
                                    // needs the 11-character phone for its display formatting.
                                    Map<String,String> map = new HashMap<>();
                                    map.put("phone",etPhone.getText().toString());
                                    map.put("type","2");
                                    startActivity(InputCodeActivity.class,map);
                                });
                            }else{
                                runOnUiThread(()->{
                                    dialog_code.dismiss();
                                    showToast(result.msg);
                                });
                            }
                        } catch (RpcException e) {
                            // An RpcException shows a generic network-error toast and keeps the
                            // user on this screen.
                            runOnUiThread(()->{
                                dialog_code.dismiss();
                                showToast("网络错误");
                            });
                        }
                    }, "rpc-post");
                }
                break;
        }
    }
    /**
     * An inner, non-static class so that it can read the activity's resources for its colours.
     */
    class Clickable extends ClickableSpan {
        private final View.OnClickListener mListener;

        public Clickable(View.OnClickListener l) {
            mListener = l;
        }

        @Override
        public void updateDrawState(TextPaint ds) {
            // Colours the link text and removes the default underline; background and link colour
            // are set transparent so only the text colour shows.
            ds.setColor(getResources().getColor(com.zenvabex.asiangameshz.api.R.color.t0667F4));
            ds.setUnderlineText(false);
            ds.bgColor = getResources().getColor(com.zenvabex.asiangameshz.api.R.color.transparent);
            ds.linkColor = getResources().getColor(com.zenvabex.asiangameshz.api.R.color.transparent);
        }

        @Override
        public void onClick(View v) {
            // A null listener makes the span do nothing on click instead of throwing.
            if (mListener != null) {
                mListener.onClick(v);
            }
        }
    }
}
