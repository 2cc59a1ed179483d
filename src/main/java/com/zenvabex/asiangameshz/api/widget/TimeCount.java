/*
 * Countdown for a button-like TextView. Each tick disables clicks, marks the view selected and
 * shows the whole seconds left plus an optional message. When the countdown finishes, it restores
 * a fixed label, re-enables clicks and clears the selected state.
 */
package com.zenvabex.asiangameshz.api.widget;

import android.os.CountDownTimer;
import android.widget.TextView;

public class TimeCount extends CountDownTimer {
    private TextView tv_vertify;
    private String message = "";

    public TimeCount(long millisInFuture, long countDownInterval, TextView tv) {
        super(millisInFuture, countDownInterval);
        tv_vertify = tv;
    }

    public TimeCount(long millisInFuture, long countDownInterval, TextView tv, String s) {
        super(millisInFuture, countDownInterval);
        tv_vertify = tv;
        message = s;
    }

    @Override
    public void onFinish() {
        tv_vertify.setText("获取验证码");
        tv_vertify.setClickable(true);
        tv_vertify.setSelected(false);
    }

    @Override
    public void onTick(long millisUntilFinished) {
        tv_vertify.setClickable(false);
        tv_vertify.setSelected(true);
        // Integer division floors the value, so 59,400 ms left shows as 59.
        tv_vertify.setText(millisUntilFinished / 1000 + "秒" + message);
    }

}
