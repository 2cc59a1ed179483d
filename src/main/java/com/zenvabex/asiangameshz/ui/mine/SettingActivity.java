package com.zenvabex.asiangameshz.ui.mine;

import android.app.Dialog;
import android.content.DialogInterface;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.OnClick;

import cn.jpush.android.api.JPushInterface;

import com.zenvabex.asiangameshz.R;
import com.zenvabex.asiangameshz.base.BaseActivity;
import com.zenvabex.asiangameshz.data.UserInfoManager;
import com.zenvabex.asiangameshz.data.bean.PushInfoBean;
import com.zenvabex.asiangameshz.data.net.NetObserver;
import com.zenvabex.asiangameshz.data.net.ProtocolBill;
import com.zenvabex.asiangameshz.ui.login.LoginActivity;
import com.zenvabex.asiangameshz.util.DialogUtil;
import com.kyleduo.switchbutton.SwitchButton;

/**
 * Settings screen holding a push-notification switch kept in step with the server, links to
 * feedback, about and the two agreements, and logout. initViews shows a progress dialog, attaches
 * the switch listener, then fetches the stored push state. It applies that state with
 * setCheckedNoEvent so the listener does not send it straight back to the server. Turning the
 * switch off needs confirmation, while turning it on is sent at once. A failed or cancelled change
 * moves the switch back to its old position without firing the listener.
 */
public class SettingActivity extends BaseActivity {
    @BindView(R.id.iv_left)
    ImageView ivLeft;
    @BindView(R.id.tv_title)
    TextView tvTitle;
    @BindView(R.id.ll_feed_back)
    LinearLayout llFeedBack;
    @BindView(R.id.ll_about)
    LinearLayout llAbout;
    @BindView(R.id.tv_logout)
    TextView tvLogout;
    @BindView(R.id.switch_message)
    SwitchButton switchMessage;
    @BindView(R.id.ll_user_protocol)
    LinearLayout llUserProtocol;
    @BindView(R.id.ll_private)
    LinearLayout llPrivate;
    private Dialog dialog_push;

    public SettingActivity() {
        super(R.layout.act_setting);
    }

    @Override
    protected void initViews() {
        ivLeft.setImageResource(R.drawable.btn_back);
        tvTitle.setText("设置");
        dialog_push = DialogUtil.getProgressDialog(this, "获取推送配置...");
        dialog_push.show();
        // The listener is attached before the push-state fetch returns, and that fetch avoids
        // triggering it by setting the switch with setCheckedNoEvent.
        switchMessage.setOnCheckedChangeListener((buttonView, isChecked) -> {
            // Only switching notifications off asks for confirmation; switching them on goes
            // straight to the server.
            if (!isChecked) {
                DialogUtil.getAlertDialog(this, "", "关闭消息通知后您将无法接受到新消息通知", "确定", "取消",
                        new DialogInterface.OnClickListener() {
                            @Override
                            public void onClick(DialogInterface dialog, int which) {
                                // In this branch isChecked is false, so "1" is sent. Across both
                                // branches, on maps to "0" and off maps to "1".
                                ProtocolBill.getInstance().doOpenClosePushIf(UserInfoManager.getInstance().getNowUser().getEs_user().getId(),
                                        isChecked ? "0" : "1").subscribe(new NetObserver<Object>() {
                                    @Override
                                    public void onNext(Object o) {
                                    }

                                    @Override
                                    public void onError(Throwable e) {
                                        super.onError(e);
                                        // Returns the switch to its previous position without
                                        // firing the listener, so the failure does not start a
                                        // second request.
                                        switchMessage.setCheckedNoEvent(!isChecked);
                                    }
                                });
                            }
                        }, (dialog, which) -> {
                            // Cancelling sends nothing and puts the switch back on.
                            dialog.dismiss();
                            switchMessage.setCheckedNoEvent(!isChecked);
                        }).show();
            } else {
                ProtocolBill.getInstance().doOpenClosePushIf(UserInfoManager.getInstance().getNowUser().getEs_user().getId(),
                        isChecked ? "0" : "1").subscribe(new NetObserver<Object>() {
                    @Override
                    public void onNext(Object o) {
                    }

                    @Override
                    public void onError(Throwable e) {
                        super.onError(e);
                        // A failed enable sets the switch back off the same silent way.
                        switchMessage.setCheckedNoEvent(!isChecked);
                    }
                });
            }
        });
        ProtocolBill.getInstance().getPushInfoIf(UserInfoManager.getInstance().getNowUser().getEs_user().getId()).subscribe(new NetObserver<PushInfoBean>() {
            @Override
            public void onNext(PushInfoBean pushInfoBean) {
                dialog_push.dismiss();
                // The switch is the inverse of the device's disabled flag, so isDisabled true
                // shows notifications off.
                switchMessage.setCheckedNoEvent(!pushInfoBean.getEs_device().isDisabled());
            }

            @Override
            public void onError(Throwable e) {
                super.onError(e);
                dialog_push.dismiss();
            }
        });
    }

    @OnClick({R.id.iv_left, R.id.ll_feed_back, R.id.ll_about, R.id.tv_logout, R.id.ll_user_protocol, R.id.ll_private})
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.iv_left:
                finish();
                break;
            case R.id.ll_feed_back:
                startActivity(FeedBackActivity.class);
                break;
            case R.id.ll_about:
                startActivity(AboutActivity.class);
                break;
            case R.id.tv_logout:
                DialogUtil.getAlertDialog(this, "", getString(R.string.ui_logout_message), "确定", "取消", (dialogInterface, i) -> {
                    // Removes the push alias before the local user is cleared.
                    JPushInterface.deleteAlias(this, 1);
                    // The current user is cleared before the login screen opens, so nothing that
                    // follows reads the old user.
                    UserInfoManager.getInstance().setNowUser(null);
                    finishAll();
                    startActivity(LoginActivity.class);
                }).show();
                break;
            case R.id.ll_user_protocol:
                // "2" and "3" are the article codes that ProtocolActivity checks for.
                startActivity(ProtocolActivity.class, "2");
                break;
            case R.id.ll_private:
                startActivity(ProtocolActivity.class, "3");
                break;
        }
    }
}
