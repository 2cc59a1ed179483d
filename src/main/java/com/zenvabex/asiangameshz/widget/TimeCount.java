/*
 * Countdown that locks a verification-code TextView while it runs, showing the seconds left, and
 * unlocks it with its fixed label when the time is up.
 */
package com.zenvabex.asiangameshz.widget;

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
        tv_vertify.setClickable(true);//重新获得点击
        tv_vertify.setSelected(false);
    }

    @Override
    public void onTick(long millisUntilFinished) {
        tv_vertify.setClickable(false);//防止重复点击
        tv_vertify.setSelected(true);
        // Seconds are truncated, so 59400 ms shows 59, then the seconds suffix, then message.
        tv_vertify.setText(millisUntilFinished / 1000 + "秒" + message);
    }

}
