/*
 * Shows the signed-in user's phone number and four switches for linked Alipay, Weibo, WeChat and
 * QQ accounts, and lets the user unlink or link each one or start a phone-number change. initViews
 * builds four shared progress dialogs, asks the server which accounts are linked, sets the
 * switches silently, and then attaches one listener per switch. Turning a switch off asks for
 * confirmation and calls cancelLoginIf with a per-platform code. Turning it on runs that
 * platform's authorization and sends the returned profile to doLoginIf with the same code. Every
 * failure or cancel puts the switch back silently, so the switches stay in step with the server.
 */
package com.zenvabex.asiangameshz.ui.mine;

import android.annotation.SuppressLint;
import android.app.Dialog;
import android.content.Context;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.os.Handler;
import android.os.Message;
import android.text.TextUtils;
import android.view.View;
import android.widget.CompoundButton;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.OnClick;

import cn.sharesdk.framework.Platform;
import cn.sharesdk.framework.PlatformActionListener;
import cn.sharesdk.framework.ShareSDK;
import cn.sharesdk.sina.weibo.SinaWeibo;
import cn.sharesdk.tencent.qq.QQ;
import cn.sharesdk.wechat.friends.Wechat;

import com.alipay.sdk.app.AuthTask;
import com.zenvabex.asiangameshz.R;
import com.zenvabex.asiangameshz.base.BaseActivity;
import com.zenvabex.asiangameshz.data.UserInfoManager;
import com.zenvabex.asiangameshz.api.model.AliBean;
import com.zenvabex.asiangameshz.data.bean.AliInfoBean;
import com.zenvabex.asiangameshz.data.bean.BindBean;
import com.zenvabex.asiangameshz.data.bean.UserBean;
import com.zenvabex.asiangameshz.data.net.NetObserver;
import com.zenvabex.asiangameshz.data.net.ProtocolBill;
import com.zenvabex.asiangameshz.util.AuthResult;
import com.zenvabex.asiangameshz.util.DialogUtil;
import com.kyleduo.switchbutton.SwitchButton;

import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * Each bound switch mirrors one linked account, and the platform code sent to the server is fixed
 * per switch: "1" Alipay, "2" Weibo, "3" WeChat, "4" QQ, used the same way for both unlinking and
 * linking.
 */
public class AccountBindActivity extends BaseActivity {
    @BindView(R.id.switch_qq) SwitchButton switchQq;
    @BindView(R.id.switch_wechat) SwitchButton switchWechat;
    @BindView(R.id.switch_weibo) SwitchButton switchWeibo;
    @BindView(R.id.switch_ali) SwitchButton switchAli;
    @BindView(R.id.iv_left) ImageView ivLeft;
    @BindView(R.id.tv_title) TextView tvTitle;
    @BindView(R.id.tv_phone) TextView tvPhone;
    @BindView(R.id.tv_change_phone) TextView tvChangePhone;
    /**
     * Shared by all four link flows; every success, error and cancel path of a link attempt
     * dismisses it.
     */
    private Dialog dialog_bind;
    /**
     * Shared by all four unlink requests; shown after the user confirms and dismissed whether the
     * request succeeds or fails.
     */
    private Dialog dialog_change;
    private Dialog dialog_get_bind;
    private Dialog dialog_code;

    public AccountBindActivity() {
        super(R.layout.act_account_bind);
    }

    @Override
    protected void initViews() {
        ivLeft.setImageResource(R.drawable.btn_back);
        tvTitle.setText("账号绑定");
        // Assumes a signed-in user: getNowUser().getEs_user() is dereferenced here and in every
        // request below, so a missing user or profile throws NullPointerException.
        tvPhone.setText(UserInfoManager.getInstance().getNowUser().getEs_user().getTelephone());
        // The dialogs are created before any request starts, because the callbacks below dismiss
        // them and would hit null fields otherwise.
        dialog_change = DialogUtil.getProgressDialog(this, "正在取消绑定...");
        dialog_bind = DialogUtil.getProgressDialog(this, "正在绑定...");
        dialog_get_bind = DialogUtil.getProgressDialog(this, "正在获取绑定信息...");
        dialog_code = DialogUtil.getProgressDialog(this, "正在发送验证码...");

        // The bind-state request is asynchronous, so the listeners below are attached before it
        // answers; setCheckedNoEvent in the callback keeps that answer from being taken for a user
        // toggle.
        dialog_get_bind.show();
        ProtocolBill.getInstance()
            .getBindStatesIf(UserInfoManager.getInstance().getNowUser().getEs_user().getId())
            .subscribe(new NetObserver<BindBean>() {
                // A non-null sub-object means that platform is linked and its switch is turned on;
                // a null one leaves the switch at its layout default, so no switch is ever turned
                // off here.
                @Override public void onNext(BindBean bindBean) {
                    dialog_get_bind.dismiss();
                    //支付宝
                    if (bindBean.getEs_user_alipay() != null) {
                        switchAli.setCheckedNoEvent(true);
                    }
                    //新浪
                    if (bindBean.getEs_user_sina() != null) {
                        switchWeibo.setCheckedNoEvent(true);
                    }
                    //微信
                    if (bindBean.getEs_user_weixin() != null) {
                        switchWechat.setCheckedNoEvent(true);
                    }
                    //qq
                    if (bindBean.getEs_user_qq() != null) {
                        switchQq.setCheckedNoEvent(true);
                    }
                }

                // On failure no switch is changed; they keep their layout defaults and the base
                // observer handles the error.
                @Override public void onError(Throwable e) {
                    super.onError(e);
                    dialog_get_bind.dismiss();
                }
            });

        switchAli.setOnCheckedChangeListener(new SwitchButton.OnCheckedChangeListener() {
            @Override public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
                // Off means unlink. Choosing "是" sends cancelLoginIf with code "1". Choosing "否"
                // turns the switch back on without an event, so nothing is sent.
                if (!isChecked) {//取消绑定
                    DialogUtil.getAlertDialog(AccountBindActivity.this, "", "是否解除绑定", "是", "否", (dialog,
                        which) -> {
                        dialog_change.show();
                        ProtocolBill.getInstance()
                            .cancelLoginIf(UserInfoManager.getInstance().getNowUser().getEs_user().getId(), "1")
                            .subscribe(new NetObserver<Object>() {
                                // On success the switch stays off, which now matches the server.
                                @Override public void onNext(Object o) {
                                    dialog_change.dismiss();
                                }

                                @Override public void onError(Throwable e) {
                                    super.onError(e);
                                    dialog_change.dismiss();
                                    // The server still holds the link, so the switch goes back on;
                                    // setCheckedNoEvent keeps this from starting a new link
                                    // attempt.
                                    switchAli.setCheckedNoEvent(true);
                                }
                            });
                    }, (dialog, which) -> switchAli.setCheckedNoEvent(true)).show();
                } else {//重新绑定
                    // Linking Alipay takes three steps. The server supplies a signed auth string,
                    // AuthTask shows the Alipay authorization, and mHandler gets the result and
                    // finishes the link.
                    dialog_bind.show();
                    //支付宝第三方登录
                    ProtocolBill.getInstance().getAlipaySignIf().subscribe(new NetObserver<AliBean>() {
                        @Override public void onNext(AliBean aliBean) {
                            // authV2 does not return until the user finishes or leaves the Alipay
                            // screen, so it runs on a new Thread. Its result map goes back as a
                            // Message tagged SDK_AUTH_FLAG for mHandler to handle.
                            Runnable authRunnable = () -> {
                                AuthTask authTask = new AuthTask(AccountBindActivity.this);
                                Map<String, String> result = authTask.authV2(aliBean.getSignInfo(), true);
                                Message msg = new Message();
                                msg.what = SDK_AUTH_FLAG;
                                msg.obj = result;
                                mHandler.sendMessage(msg);
                            };
                            Thread authThread = new Thread(authRunnable);
                            authThread.start();
                        }

                        @Override public void onError(Throwable e) {
                            super.onError(e);
                            dialog_bind.dismiss();
                            // Without a signed string no authorization can start, so the switch
                            // goes back off.
                            switchAli.setCheckedNoEvent(false);
                        }
                    });
                }
            }
        });
        switchWeibo.setOnCheckedChangeListener(new SwitchButton.OnCheckedChangeListener() {
            @Override public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
                if (!isChecked) {//取消绑定
                    DialogUtil.getAlertDialog(AccountBindActivity.this, "", "是否解除绑定", "是", "否", (dialog,
                        which) -> {
                        dialog_change.show();
                        ProtocolBill.getInstance()
                            .cancelLoginIf(UserInfoManager.getInstance().getNowUser().getEs_user().getId(), "2")
                            .subscribe(new NetObserver<Object>() {
                                @Override public void onNext(Object o) {
                                    dialog_change.dismiss();
                                }

                                @Override public void onError(Throwable e) {
                                    super.onError(e);
                                    dialog_change.dismiss();
                                    switchWeibo.setCheckedNoEvent(true);
                                }
                            });
                    }, (dialog, which) -> switchWeibo.setCheckedNoEvent(true)).show();
                } else {
                    // Linking Weibo clears any stored ShareSDK authorization first, so
                    // showUser(null) always asks for a fresh one and the profile comes from the
                    // account the user picks now.
                    dialog_bind.show();

                    //新浪微博第三方登录
                    Platform weibo = ShareSDK.getPlatform(SinaWeibo.NAME);
                    //清除认证信息
                    if (weibo.isAuthValid()) {
                        weibo.removeAccount(true);
                    }
                    weibo.setPlatformActionListener(new PlatformActionListener() {
                        // Error and cancel callbacks wrap UI work in runOnUiThread because
                        // ShareSDK may call them off the main thread.
                        @Override public void onError(Platform platform, int i, Throwable throwable) {
                            throwable.printStackTrace();
                            runOnUiThread(() -> {
                                dialog_bind.dismiss();
                                switchWeibo.setCheckedNoEvent(false);
                            });
                        }

                        @Override
                        public void onComplete(Platform platform, int i, HashMap<String, Object> hashMap) {
                            // Builds the profile sent to the server. openId is always set.
                            // nickName and headUrl are set only when non-empty. sex is "1" for "m"
                            // and "2" for "f" and is left out for any other value. Absent keys
                            // give null from map.get below.
                            Map<String, String> map = new HashMap<>();
                            map.put("openId", platform.getDb().getUserId());
                            if (!TextUtils.isEmpty(platform.getDb().getUserName())) {
                                map.put("nickName", platform.getDb().getUserName());
                            }
                            if (!TextUtils.isEmpty(platform.getDb().getUserGender())) {
                                if ("m".equals(platform.getDb().getUserGender())) {
                                    map.put("sex", "1");
                                } else if ("f".equals(platform.getDb().getUserGender())) {
                                    map.put("sex", "2");
                                }
                            }
                            if (!TextUtils.isEmpty(platform.getDb().getUserIcon())) {
                                map.put("headUrl", platform.getDb().getUserIcon());
                            }
                            try {
                                // location is split on one space: "A B" gives province "A" and
                                // city "B". A single word sets only province, because index 1
                                // throws. A missing location throws NullPointerException before
                                // either is set. Both cases are caught and the link goes ahead
                                // without those fields.
                                map.put("province", hashMap.get("location").toString().split(" ")[0]);
                                map.put("city", hashMap.get("location").toString().split(" ")[1]);
                            } catch (Exception e) {
                                e.printStackTrace();
                            }
                            // Same order of arguments as every doLoginIf call on this screen:
                            // platform code, current phone, then the profile fields, with empty
                            // strings in the positions this screen does not fill.
                            ProtocolBill.getInstance()
                                .doLoginIf("2", UserInfoManager.getInstance().getNowUser().getEs_user().getTelephone(),
                                    "", map.get("openId"), map.get("province"), map.get("city"), "", map.get("nickName"),
                                    "", map.get("headUrl"), "", map.get("sex"))
                                .subscribe(new NetObserver<UserBean>() {
                                    @Override public void onNext(UserBean userBean) {
                                        dialog_bind.dismiss();
                                    }

                                    @Override public void onError(Throwable e) {
                                        super.onError(e);
                                        dialog_bind.dismiss();
                                        // A failed server link leaves the account unlinked, so the
                                        // switch goes back off.
                                        switchWeibo.setCheckedNoEvent(false);
                                    }
                                });
                        }

                        // Cancelling authorization counts as a failed link: the dialog closes and
                        // the switch goes back off.
                        @Override public void onCancel(Platform platform, int i) {
                            runOnUiThread(() -> {
                                dialog_bind.dismiss();
                                switchWeibo.setCheckedNoEvent(false);
                            });
                        }
                    });
                    // Passing null asks for the authorized user's own profile; this triggers
                    // authorization and ends in one of the three callbacks above.
                    weibo.showUser(null);
                }
            }
        });
        // Same unlink and link flow as Weibo, but with code "3", and linking first checks that the
        // required app is installed.
        switchWechat.setOnCheckedChangeListener(new SwitchButton.OnCheckedChangeListener() {
            @Override public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
                if (!isChecked) {//取消绑定
                    DialogUtil.getAlertDialog(AccountBindActivity.this, "", "是否解除绑定", "是", "否", (dialog,
                        which) -> {
                        dialog_change.show();
                        ProtocolBill.getInstance()
                            .cancelLoginIf(UserInfoManager.getInstance().getNowUser().getEs_user().getId(), "3")
                            .subscribe(new NetObserver<Object>() {
                                @Override public void onNext(Object o) {
                                    dialog_change.dismiss();
                                }

                                @Override public void onError(Throwable e) {
                                    super.onError(e);
                                    dialog_change.dismiss();
                                    switchWechat.setCheckedNoEvent(true);
                                }
                            });
                    }, (dialog, which) -> switchWechat.setCheckedNoEvent(true)).show();
                } else {
                    /*先校验微信是否安装*/
                    if (isWeixinAvilible(AccountBindActivity.this)) {
                        //微信登录
                        Platform wechat = ShareSDK.getPlatform(Wechat.NAME);
                        //清除认证信息
                        if (wechat.isAuthValid()) {
                            // Dropping the cached authorization makes the next showUser ask the
                            // user again, not reuse an earlier account.
                            wechat.removeAccount(true);
                        }
                        wechat.setPlatformActionListener(new PlatformActionListener() {
                            @Override public void onError(Platform platform, int i, Throwable throwable) {
                                throwable.printStackTrace();
                                runOnUiThread(() -> {
                                    dialog_bind.dismiss();
                                    switchWechat.setCheckedNoEvent(false);
                                });
                            }

                            @Override
                            public void onComplete(Platform platform, int i, HashMap<String, Object> hashMap) {
                                Map<String, String> map = new HashMap<>();
                                map.put("openId", platform.getDb().getUserId());
                                if (!TextUtils.isEmpty(platform.getDb().getUserName())) {
                                    map.put("nickName", platform.getDb().getUserName());
                                }
                                if (!TextUtils.isEmpty(platform.getDb().getUserGender())) {
                                    if ("m".equals(platform.getDb().getUserGender())) {
                                        map.put("sex", "1");
                                    } else if ("f".equals(platform.getDb().getUserGender())) {
                                        map.put("sex", "2");
                                    }
                                }
                                if (!TextUtils.isEmpty(platform.getDb().getUserIcon())) {
                                    map.put("headUrl", platform.getDb().getUserIcon());
                                }
                                try {
                                    // Province and city come from separate keys. If province is
                                    // missing, toString throws before city is read, so neither is
                                    // set. If only city is missing, province is still kept.
                                    map.put("province", hashMap.get("province").toString());
                                    map.put("city", hashMap.get("city").toString());
                                } catch (Exception e) {
                                    e.printStackTrace();
                                }
                                ProtocolBill.getInstance()
                                    .doLoginIf("3",
                                        UserInfoManager.getInstance().getNowUser().getEs_user().getTelephone(), "",
                                        map.get("openId"), map.get("province"), map.get("city"), "", map.get("nickName"),
                                        "", map.get("headUrl"), "", map.get("sex"))
                                    .subscribe(new NetObserver<UserBean>() {
                                        @Override public void onNext(UserBean userBean) {
                                            dialog_bind.dismiss();
                                        }

                                        @Override public void onError(Throwable e) {
                                            super.onError(e);
                                            dialog_bind.dismiss();
                                            switchWechat.setCheckedNoEvent(false);
                                        }
                                    });
                            }

                            @Override public void onCancel(Platform platform, int i) {
                                runOnUiThread(() -> {
                                    dialog_bind.dismiss();
                                    switchWechat.setCheckedNoEvent(false);
                                });
                            }
                        });
                        wechat.showUser(null);
                    } else {
                        // Without the app no authorization can start, so the switch goes straight
                        // back off with a toast and no request is made.
                        showToast("手机未安装微信应用");
                        switchWechat.setCheckedNoEvent(false);
                    }
                }
            }
        });
        // Same flow as the other ShareSDK platforms, with code "4" for both unlinking and linking.
        switchQq.setOnCheckedChangeListener(new SwitchButton.OnCheckedChangeListener() {
            @Override public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
                if (!isChecked) {//取消绑定
                    DialogUtil.getAlertDialog(AccountBindActivity.this, "", "是否解除绑定", "是", "否", (dialog,
                        which) -> {
                        dialog_change.show();
                        ProtocolBill.getInstance()
                            .cancelLoginIf(UserInfoManager.getInstance().getNowUser().getEs_user().getId(), "4")
                            .subscribe(new NetObserver<Object>() {
                                @Override public void onNext(Object o) {
                                    dialog_change.dismiss();
                                }

                                @Override public void onError(Throwable e) {
                                    super.onError(e);
                                    dialog_change.dismiss();
                                    switchQq.setCheckedNoEvent(true);
                                }
                            });
                    }, (dialog, which) -> switchQq.setCheckedNoEvent(true)).show();
                } else {
                    dialog_bind.show();

                    //QQ登录
                    Platform qq = ShareSDK.getPlatform(QQ.NAME);
                    //清除认证信息
                    if (qq.isAuthValid()) {
                        // Clearing the cached QQ authorization makes showUser below ask for
                        // authorization again.
                        qq.removeAccount(true);
                    }
                    qq.setPlatformActionListener(new PlatformActionListener() {
                        @Override public void onError(Platform platform, int i, Throwable throwable) {
                            throwable.printStackTrace();
                            runOnUiThread(() -> {
                                dialog_bind.dismiss();
                                switchQq.setCheckedNoEvent(false);
                            });
                        }

                        @Override
                        public void onComplete(Platform platform, int i, HashMap<String, Object> hashMap) {
                            Map<String, String> map = new HashMap<>();
                            map.put("openId", platform.getDb().getUserId());
                            if (!TextUtils.isEmpty(platform.getDb().getUserName())) {
                                map.put("nickName", platform.getDb().getUserName());
                            }
                            if (!TextUtils.isEmpty(platform.getDb().getUserGender())) {
                                if ("m".equals(platform.getDb().getUserGender())) {
                                    map.put("sex", "1");
                                } else if ("f".equals(platform.getDb().getUserGender())) {
                                    map.put("sex", "2");
                                }
                            }
                            if (!TextUtils.isEmpty(platform.getDb().getUserIcon())) {
                                map.put("headUrl", platform.getDb().getUserIcon());
                            }
                            try {
                                // Same rule as WeChat: a missing province key skips city too, and
                                // the caught exception leaves both absent.
                                map.put("province", hashMap.get("province").toString());
                                map.put("city", hashMap.get("city").toString());
                            } catch (Exception e) {
                                e.printStackTrace();
                            }
                            ProtocolBill.getInstance()
                                .doLoginIf("4", UserInfoManager.getInstance().getNowUser().getEs_user().getTelephone(),
                                    "", map.get("openId"), map.get("province"), map.get("city"), "", map.get("nickName"),
                                    "", map.get("headUrl"), "", map.get("sex"))
                                .subscribe(new NetObserver<UserBean>() {
                                    @Override public void onNext(UserBean userBean) {
                                        dialog_bind.dismiss();
                                    }

                                    @Override public void onError(Throwable e) {
                                        super.onError(e);
                                        dialog_bind.dismiss();
                                        // A server failure after a successful QQ authorization
                                        // still counts as a failed link, so the switch goes back
                                        // off.
                                        switchQq.setCheckedNoEvent(false);
                                    }
                                });
                        }

                        @Override public void onCancel(Platform platform, int i) {
                            runOnUiThread(() -> {
                                dialog_bind.dismiss();
                                switchQq.setCheckedNoEvent(false);
                            });
                        }
                    });
                    // Starts authorization plus the profile fetch; the result arrives only through
                    // the listener set above.
                    qq.showUser(null);
                }
            }
        });
    }

    /**
     * Back closes the screen. Changing the phone first asks the server to send a code of type "6"
     * to the current number, and opens ChangePhoneActivity only after the server accepts.
     */
    @OnClick({ R.id.iv_left, R.id.tv_change_phone }) public void onClick(View v) {
        switch (v.getId()) {
            case R.id.iv_left:
                finish();
                break;
            case R.id.tv_change_phone:
                dialog_code.show();
                ProtocolBill.getInstance()
                    .getCodeSmsIf(UserInfoManager.getInstance().getNowUser().getEs_user().getTelephone(), "6")
                    .subscribe(new NetObserver<Object>() {
                        @Override public void onNext(Object o) {
                            dialog_code.dismiss();
                            startActivity(ChangePhoneActivity.class);
                        }

                        @Override public void onError(Throwable e) {
                            super.onError(e);
                            // On failure the user stays here, so a new number can only be entered
                            // after a code is sent.
                            dialog_code.dismiss();
                        }
                    });
                break;
        }
    }

    /**
     * 支付宝第三方登录
     */
    private static final int SDK_AUTH_FLAG = 2;
    /**
     * Created when the field is set up, so it is bound to the looper of the thread that builds the
     * activity, which on Android is the main thread. Messages from the Alipay auth thread are
     * therefore handled on the UI thread. Any what other than SDK_AUTH_FLAG is ignored.
     */
    @SuppressLint("HandlerLeak") private Handler mHandler = new Handler() {
        @Override public void handleMessage(Message msg) {
            switch (msg.what) {
                case SDK_AUTH_FLAG: {
                    // msg.obj is the raw map returned by authV2, and AuthResult reads the status,
                    // result code and auth code from it.
                    @SuppressWarnings("unchecked") AuthResult authResult = new AuthResult((Map<String, String>) msg.obj,
                        true);
                    String resultStatus = authResult.getResultStatus();
                    // 判断resultStatus 为“9000”且result_code
                    // 为“200”则代表授权成功
                    if (TextUtils.equals(resultStatus, "9000") && TextUtils.equals(authResult.getResultCode(),
                        "200")) {
                        /*使用aliCode获取支付宝登录详细信息*/
                        ProtocolBill.getInstance()
                            .getAlipayLoginInfoIf(authResult.getAuthCode())
                            .subscribe(new NetObserver<AliInfoBean>() {
                                // The auth code has been exchanged for the Alipay profile. The
                                // dialog is dismissed at once, and the profile is sent to
                                // doLoginIf with code "1" using the same field rules as the other
                                // platforms.
                                @Override public void onNext(AliInfoBean aliInfoBean) {
                                    runOnUiThread(() -> dialog_bind.dismiss());
                                    Map<String, String> map = new HashMap<>();
                                    map.put("plat", "1");
                                    map.put("openId", aliInfoBean.getResponseInfo().getUserId());
                                    if (!TextUtils.isEmpty(aliInfoBean.getResponseInfo().getNickName())) {
                                        map.put("nickName", aliInfoBean.getResponseInfo().getNickName());
                                    }
                                    // Gender gives sex only for "m" ("1") or "f" ("2"); any other
                                    // non-empty value leaves sex absent.
                                    if (!TextUtils.isEmpty(aliInfoBean.getResponseInfo().getGender())) {
                                        if ("m".equals(aliInfoBean.getResponseInfo().getGender())) {
                                            map.put("sex", "1");
                                        } else if ("f".equals(aliInfoBean.getResponseInfo().getGender())) {
                                            map.put("sex", "2");
                                        }
                                    }
                                    if (!TextUtils.isEmpty(aliInfoBean.getResponseInfo().getAvatar())) {
                                        map.put("headUrl", aliInfoBean.getResponseInfo().getAvatar());
                                    }
                                    try {
                                        // Province and city are stored even when null; doLoginIf
                                        // then gets null for them, as it would for an absent key.
                                        map.put("province", aliInfoBean.getResponseInfo().getProvince());
                                        map.put("city", aliInfoBean.getResponseInfo().getCity());
                                    } catch (Exception e) {
                                        e.printStackTrace();
                                    }
                                    ProtocolBill.getInstance()
                                        .doLoginIf("1",
                                            UserInfoManager.getInstance().getNowUser().getEs_user().getTelephone(), "",
                                            map.get("openId"), map.get("province"), map.get("city"), "",
                                            map.get("nickName"), "", map.get("headUrl"), "", map.get("sex"))
                                        .subscribe(new NetObserver<UserBean>() {
                                            @Override public void onNext(UserBean userBean) {
                                                dialog_bind.dismiss();
                                            }

                                            @Override public void onError(Throwable e) {
                                                super.onError(e);
                                                dialog_bind.dismiss();
                                                // Linking failed after authorization, so the switch
                                                // goes back off, as it does when the code exchange
                                                // fails.
                                                switchAli.setCheckedNoEvent(false);
                                            }
                                        });
                                }

                                // The auth code could not be exchanged, so there is nothing to
                                // link and the switch goes back off.
                                @Override public void onError(Throwable e) {
                                    super.onError(e);
                                    runOnUiThread(() -> dialog_bind.dismiss());
                                    switchAli.setCheckedNoEvent(false);
                                }
                            });
                    } else {
                        // 其他状态值则为授权失败
                        switchAli.setCheckedNoEvent(false);
                        // Cancelling or failing in Alipay lands here, and the switch and dialog
                        // are reset as for any failed link.
                        runOnUiThread(() -> dialog_bind.dismiss());
                    }
                    break;
                }
            }
        }
    };

    //检测是否已安装微信
    public static boolean isWeixinAvilible(Context context) {
        // Scans every installed package with flags 0 and returns true on the first exact match of
        // the name. A null list or no match returns false. The cost grows with the number of
        // installed apps.
        PackageManager packageManager = context.getPackageManager();
        // 获取所有已安装程序的包信息
        List<PackageInfo> pinfo = packageManager.getInstalledPackages(0);
        if (pinfo != null) {
            for (int i = 0; i < pinfo.size(); i++) {
                if (pinfo.get(i).packageName.equals("com.tencent.mm")) {
                    return true;
                }
            }
        }
        return false;
    }
}
