/*
 * Runs a three-step phone number change. First the user enters a four-digit SMS code for the
 * current number, then types an eleven-digit new number, which requests a code for that number,
 * and finally submits that second code. The step field decides which branch the next button takes
 * and which text watcher may enable it. The button's selected state doubles as the enabled flag
 * checked on click. Each request shows its progress dialog first and dismisses it in both onNext
 * and onError. On success the cached user's telephone is replaced, and after a two-second popup
 * finishAllExt(MainActivity.class) runs.
 */
package com.zenvabex.asiangameshz.ui.mine;

import android.app.Dialog;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.text.Editable;
import android.text.SpannableString;
import android.text.Spanned;
import android.text.TextWatcher;
import android.text.style.ForegroundColorSpan;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.WindowManager;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.PopupWindow;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.OnClick;

import com.zenvabex.asiangameshz.R;
import com.zenvabex.asiangameshz.base.BaseActivity;
import com.zenvabex.asiangameshz.data.UserInfoManager;
import com.zenvabex.asiangameshz.data.bean.UserBean;
import com.zenvabex.asiangameshz.data.net.NetObserver;
import com.zenvabex.asiangameshz.data.net.ProtocolBill;
import com.zenvabex.asiangameshz.ui.MainActivity;
import com.zenvabex.asiangameshz.util.DialogUtil;
import com.zenvabex.asiangameshz.widget.TimeCount;
import com.brivabex.pbengineertool.utils.DeviceUtil;

/**
 * 更换手机号
 */
public class ChangePhoneActivity extends BaseActivity {

    @BindView(R.id.iv_left)
    ImageView ivLeft;
    @BindView(R.id.tv_title)
    TextView tvTitle;
    @BindView(R.id.ll_old_phone)
    LinearLayout llOldPhone;
    @BindView(R.id.iv_line)
    ImageView ivLine;
    @BindView(R.id.ll_new_phone)
    LinearLayout llNewPhone;
    @BindView(R.id.ll_code)
    LinearLayout llCode;
    @BindView(R.id.ll_phone)
    LinearLayout llPhone;
    @BindView(R.id.et_code)
    EditText etCode;
    @BindView(R.id.et_phone)
    EditText etPhone;
    @BindView(R.id.tv_code_1)
    TextView tvCode1;
    @BindView(R.id.tv_code_2)
    TextView tvCode2;
    @BindView(R.id.tv_code_3)
    TextView tvCode3;
    @BindView(R.id.tv_code_4)
    TextView tvCode4;
    @BindView(R.id.rl_code)
    RelativeLayout rlCode;
    @BindView(R.id.tv_get_code)
    TextView tvGetCode;
    @BindView(R.id.tv_next)
    TextView tvNext;
    @BindView(R.id.tv_code_sending)
    TextView tvCodeSending;
    /**
     * Step 1 checks the code for the current number, step 2 takes the new number, and step 3
     * checks the new number's code and submits. Only the onNext handlers of the step 1 and step 2
     * requests advance it.
     */
    private int step = 1;//当前是哪一步
    /**
     * Copied from etPhone when step 2 is submitted, so the step 3 code request, verification and
     * update all use the number that was actually sent.
     */
    private String newphone = "";
    private TimeCount timeCount;
    private Dialog dialog_code;
    private Dialog dialog_check;
    private Dialog dialog_change;
    /**
     * Created lazily by showWindow and reused afterwards; the delayed finish checks it for null
     * before dismissing.
     */
    private PopupWindow pop_success;

    public ChangePhoneActivity() {
        super(R.layout.act_change_phone);
    }

    @Override
    protected void initViews() {
        ivLeft.setImageResource(R.drawable.btn_back);
        tvTitle.setText("更换手机号");
        // Created once here, then shown and dismissed around the code requests, the code check and
        // the final change.
        dialog_code = DialogUtil.getProgressDialog(this, "正在发送验证码...");
        dialog_check = DialogUtil.getProgressDialog(this, "正在校验...");
        dialog_change = DialogUtil.getProgressDialog(this, "正在修改手机号...");
        // Built with a 60000 ms span, 1000 ms intervals and tvGetCode. It is started right away
        // next to the "code sent" text, although initViews itself makes no send request.
        timeCount = new TimeCount(60000, 1000, tvGetCode, "后可重新获取");
        String phone = UserInfoManager.getInstance().getNowUser().getEs_user().getTelephone();
        // Expects the stored telephone to have at least 11 characters. It is split into 3-4-4
        // groups joined by spaces; those groups plus two spaces are 13 characters, so the span
        // starting at length minus 13 colours exactly the number.
        String sendIng = "验证码已发送至手机：" + phone.substring(0, 3) + " " + phone.substring(3, 7) + " " + phone.substring(7, 11);
        SpannableString ss = new SpannableString(sendIng);
        ss.setSpan(new ForegroundColorSpan(getResources().getColor(R.color.t2724C7)), sendIng.length() - 13, sendIng.length(), Spanned.SPAN_INCLUSIVE_EXCLUSIVE);
        tvCodeSending.setText(ss);
        timeCount.start();
        // Marks the first progress indicator; ivLine and llNewPhone are selected later, as each
        // step succeeds.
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
                // Keeps the cursor at the end so new digits always append to the code shown in the
                // four boxes.
                etCode.setSelection(etCode.getText().toString().length());
                String code = etCode.getText().toString();
                // All four boxes are cleared before refilling, so deleting a digit also empties
                // its box. For example "123" fills boxes 1 to 3 and leaves box 4 blank.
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
                // Uses == rather than >=, so a code longer than four characters leaves the fourth
                // box empty.
                if (code.length() == 4) {
                    tvCode4.setText(code.substring(3, 4));
                }
                // Resetting first means next is enabled only in the code steps (1 and 3) and only
                // with exactly four characters.
                tvNext.setSelected(false);
                if (step == 1 || step == 3) {
                    if (etCode.getText().toString().length() == 4) {
                        tvNext.setSelected(true);
                    }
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
                // Same pattern for the number field: next is enabled only in step 2 and only with
                // exactly 11 characters.
                tvNext.setSelected(false);
                if (step == 2) {
                    if (etPhone.getText().toString().length() == 11) {
                        tvNext.setSelected(true);
                    }
                }
            }
        });
    }

    /**
     * ButterKnife routes clicks on these four ids here.
     */
    @OnClick({R.id.iv_left, R.id.tv_get_code, R.id.tv_next, R.id.rl_code})
    public void onClick(View view) {
        switch (view.getId()) {
            case R.id.iv_left:
                finish();
                break;
            case R.id.tv_get_code:
                dialog_code.show();
                String tel = UserInfoManager.getInstance().getNowUser().getEs_user().getTelephone();
                // By default the code goes to the current number with type "6". In step 3 it goes
                // to the saved new number with type "5", matching the types passed to
                // checkCodeSmsIf for each number.
                if (step == 3) {
                    tel = newphone;
                    ProtocolBill.getInstance().getCodeSmsIf(tel, "5")
                            .subscribe(new NetObserver<Object>() {
                                @Override
                                public void onNext(Object o) {
                                    dialog_code.dismiss();
                                    showToast("获取成功");
                                    // The countdown restarts only after a successful request.
                                    timeCount.start();
                                }

                                @Override
                                public void onError(Throwable e) {
                                    super.onError(e);
                                    dialog_code.dismiss();
                                }
                            });
                } else {
                    ProtocolBill.getInstance().getCodeSmsIf(tel, "6")
                            .subscribe(new NetObserver<Object>() {
                                @Override
                                public void onNext(Object o) {
                                    dialog_code.dismiss();
                                    showToast("获取成功");
                                    timeCount.start();
                                }

                                @Override
                                public void onError(Throwable e) {
                                    super.onError(e);
                                    dialog_code.dismiss();
                                }
                            });
                }
                break;
            case R.id.rl_code:
                // Tapping the code boxes opens the keyboard on etCode, the field whose text the
                // boxes mirror.
                DeviceUtil.showInputMethodView(this, etCode);
                break;
            case R.id.tv_next:
                // The selected state set by the text watchers acts as the enabled flag, so a click
                // with incomplete input does nothing.
                if (tvNext.isSelected()) {
                    if (step == 1) {//输入原手机验证码
                        dialog_check.show();
                        // Checks the entered code against the current number with type "6", the
                        // same type used when requesting it.
                        ProtocolBill.getInstance().checkCodeSmsIf(UserInfoManager.getInstance().getNowUser().getEs_user().getTelephone(),
                                "6", etCode.getText().toString())
                                .subscribe(new NetObserver<Object>() {
                                    @Override
                                    public void onNext(Object o) {
                                        dialog_check.dismiss();
                                        // On success the countdown stops, the code row is swapped
                                        // for the number row, and the get-code button is reset for
                                        // step 3.
                                        timeCount.cancel();
                                        llCode.setVisibility(View.GONE);
                                        llPhone.setVisibility(View.VISIBLE);
                                        step = 2;
                                        ivLine.setSelected(true);
                                        tvNext.setSelected(false);
                                        tvGetCode.setText("获取验证码");
                                        tvGetCode.setSelected(false);
                                        tvGetCode.setClickable(true);
                                        // step is already 2 here, so the watcher fired by this
                                        // setText clears the boxes and leaves next disabled.
                                        etCode.setText("");
                                        tvCode1.setText("");
                                        tvCode2.setText("");
                                        tvCode3.setText("");
                                        tvCode4.setText("");
                                    }

                                    @Override
                                    public void onError(Throwable e) {
                                        super.onError(e);
                                        dialog_check.dismiss();
                                    }
                                });

                    } else if (step == 2) {//是输入新手机号码
                        // Read before the request so the onNext callback and step 3 use the
                        // submitted number.
                        newphone = etPhone.getText().toString();
                        dialog_code.show();
                        ProtocolBill.getInstance().getCodeSmsIf(newphone, "5")
                                .subscribe(new NetObserver<Object>() {
                                    @Override
                                    public void onNext(Object o) {
                                        dialog_code.dismiss();
                                        timeCount.start();
                                        llCode.setVisibility(View.VISIBLE);
                                        llPhone.setVisibility(View.GONE);
                                        llNewPhone.setSelected(true);
                                        tvNext.setSelected(false);
                                        tvNext.setText("提交");
                                        // The label becomes "提交" because a click in step 3 runs
                                        // the final update rather than another step.
                                        step = 3;
                                        // Same 3-4-4 formatting and 13-character coloured span as
                                        // in initViews, now for the new number.
                                        String sendIng = "验证码已发送至手机：" + newphone.substring(0, 3) + " " + newphone.substring(3, 7) + " " + newphone.substring(7, 11);
                                        SpannableString ss = new SpannableString(sendIng);
                                        ss.setSpan(new ForegroundColorSpan(getResources().getColor(R.color.t2724C7)), sendIng.length() - 13, sendIng.length(), Spanned.SPAN_INCLUSIVE_EXCLUSIVE);
                                        tvCodeSending.setText(ss);
                                    }

                                    @Override
                                    public void onError(Throwable e) {
                                        super.onError(e);
                                        dialog_code.dismiss();
                                    }
                                });

                    } else {
                        dialog_change.show();
                        // Step 3 chains two requests. The new number's code is checked with type
                        // "5", and only inside that onNext is the update sent with the new
                        // telephone and empty strings for every other field.
                        ProtocolBill.getInstance().checkCodeSmsIf(newphone, "5", etCode.getText().toString())
                                .subscribe(new NetObserver<Object>() {
                                    @Override
                                    public void onNext(Object o) {
                                        ProtocolBill.getInstance().updateUserInfoIf(UserInfoManager.getInstance().getNowUser().getEs_user().getId(), newphone,
                                                "", "", "", "", "", "", "")
                                                .subscribe(new NetObserver<Object>() {
                                                    @Override
                                                    public void onNext(Object o) {
                                                        dialog_change.dismiss();
                                                        showWindow(tvNext);
                                                        // The cached user is changed only after the update
                                                        // succeeds, so later reads from UserInfoManager
                                                        // return the new number.
                                                        UserBean userBean = UserInfoManager.getInstance().getNowUser();
                                                        userBean.getEs_user().setTelephone(newphone);
                                                        UserInfoManager.getInstance().setNowUser(userBean);
                                                        // After 2000 ms the success popup is closed if it is
                                                        // still showing, then
                                                        // finishAllExt(MainActivity.class) is called.
                                                        tvNext.postDelayed(() -> {
                                                            if (pop_success != null && pop_success.isShowing()) {
                                                                pop_success.dismiss();
                                                            }
                                                            finishAllExt(MainActivity.class);
                                                        }, 2000);
                                                    }

                                                    @Override
                                                    public void onError(Throwable e) {
                                                        super.onError(e);
                                                        dialog_change.dismiss();
                                                    }
                                                });
                                    }

                                    @Override
                                    public void onError(Throwable e) {
                                        super.onError(e);
                                        dialog_change.dismiss();
                                    }
                                });
                    }
                }
                break;
        }
    }

    @Override
    protected void onDestroy() {
        // Cancels the countdown so it does not keep running past the activity.
        if (timeCount != null) {
            timeCount.cancel();
        }
        super.onDestroy();
    }

    /**
     * Shows a full-screen popup centred over view; tapping its root layout closes it early. The
     * 50% black background dims the screen behind it.
     */
    private void showWindow(View view) {
        if (pop_success == null) {
            View popView = LayoutInflater.from(this).inflate(R.layout.pop_change_success, null);
            LinearLayout ll_all = (LinearLayout) popView.findViewById(R.id.ll_all);
            ll_all.setOnClickListener(v -> {
                if (pop_success != null && pop_success.isShowing()) {
                    pop_success.dismiss();
                }
            });

            pop_success = new PopupWindow(popView, WindowManager.LayoutParams.MATCH_PARENT,
                    WindowManager.LayoutParams.MATCH_PARENT, true);
        }
        // These settings are reapplied on every call, including when the popup is reused.
        pop_success.setOutsideTouchable(true);
        pop_success.setBackgroundDrawable(new ColorDrawable(Color.parseColor("#80000000")));
        pop_success.showAtLocation(view, Gravity.CENTER, 0, 0);
    }

}
