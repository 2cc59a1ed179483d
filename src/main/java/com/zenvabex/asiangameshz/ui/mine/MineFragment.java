/*
 * Shows the logged-in user's nickname, photo and energy count, and sends taps on its rows to the
 * other profile screens. Every request is keyed by the id or phone of the user held in
 * UserInfoManager, so a current user must be set before any lifecycle method here runs. initViews
 * loads the energy count once and onResume reloads the profile. onHiddenChanged reloads both
 * whenever the fragment is shown again after being hidden. The change-password row first asks the
 * server for an SMS code of type "4", then opens InputCodeActivity with that phone and type.
 */
package com.zenvabex.asiangameshz.ui.mine;

import android.app.Dialog;
import android.os.Bundle;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.OnClick;

import com.zenvabex.asiangameshz.R;
import com.zenvabex.asiangameshz.base.BaseFragment;
import com.zenvabex.asiangameshz.data.UserInfoManager;
import com.zenvabex.asiangameshz.data.bean.EnergyBean;
import com.zenvabex.asiangameshz.data.bean.UserBean;
import com.zenvabex.asiangameshz.data.net.NetObserver;
import com.zenvabex.asiangameshz.data.net.ProtocolBill;
import com.zenvabex.asiangameshz.ui.login.InputCodeActivity;
import com.zenvabex.asiangameshz.util.DialogUtil;
import com.brivabex.pbengineertool.utils.Imageloader.ILFactoryUtil;
import com.brivabex.pbengineertool.utils.Imageloader.ILoader;

import java.io.Serializable;
import java.util.HashMap;
import java.util.Map;

public class MineFragment extends BaseFragment {
    @BindView(R.id.tv_title)
    TextView tvTitle;
    @BindView(R.id.iv_right)
    ImageView ivRight;
    @BindView(R.id.iv_user_photo)
    ImageView ivUserPhoto;
    @BindView(R.id.tv_user_name)
    TextView tvUserName;
    @BindView(R.id.tv_energy)
    TextView tvEnergy;
    @BindView(R.id.ll_energy)
    LinearLayout llEnergy;
    @BindView(R.id.ll_sign)
    LinearLayout llSign;
    @BindView(R.id.ll_user_info)
    LinearLayout llUserInfo;
    @BindView(R.id.ll_change_pwd)
    LinearLayout llChangePwd;
    @BindView(R.id.ll_my_activity)
    LinearLayout llMyActivity;
    @BindView(R.id.ll_step_count)
    LinearLayout llStepCount;
    @BindView(R.id.ll_bind)
    LinearLayout llBind;
    @BindView(R.id.ll_setting)
    LinearLayout llSetting;
    /**
     * Built once in initViews, so the change-password click depends on initViews having run first.
     */
    private Dialog dialog_code;

    public MineFragment() {
        super(R.layout.frag_mine);
    }

    /**
     * The cast makes a non-Serializable argument throw ClassCastException, while null is stored as
     * is under the "data" key.
     */
    public static MineFragment newInstance(Object dataBean) {
        MineFragment fragment = new MineFragment();
        Bundle args = new Bundle();
        args.putSerializable("data", (Serializable) dataBean);
        fragment.setArguments(args);
        return fragment;
    }

    @Override
    public void onResume() {
        super.onResume();
        // Runs on every resume, so returning from EditUserActivity shows the edited nickname and
        // photo without any extra wiring.
        ProtocolBill.getInstance().getUserInfoIf(UserInfoManager.getInstance().getNowUser().getEs_user().getId()).subscribe(new NetObserver<UserBean>() {
            @Override
            public void onNext(UserBean userBean) {
                // Stores the fresh bean before touching the views, so later requests and other
                // screens read the updated user.
                UserInfoManager.getInstance().setNowUser(userBean);
                tvUserName.setText(userBean.getEs_user().getNickName());
                // Both option drawables are default_user, and the image view keeps that picture
                // until the network image loads.
                ILFactoryUtil.getLoader().loadNet(ivUserPhoto, userBean.getEs_user().getHeadUrl(),
                        new ILoader.Options(R.drawable.default_user, R.drawable.default_user), 1000);
            }
        });
    }

    /**
     * Takes display text rather than a number, so callers convert the count themselves.
     */
    public void setEnergy(String energy) {
        tvEnergy.setText(energy);
    }

    @Override
    public void onHiddenChanged(boolean hidden) {
        super.onHiddenChanged(hidden);
        // onHiddenChanged fires only when the hidden state flips and never on first creation,
        // which is why initViews does its own first energy load.
        if (!hidden) {
            ProtocolBill.getInstance().getIntegralCountIf(UserInfoManager.getInstance().getNowUser().getEs_user().getId()).subscribe(new NetObserver<EnergyBean>() {
                @Override
                public void onNext(EnergyBean energyBean) {
                    // Concatenating with an empty string turns an integer count such as 120 into
                    // the text "120".
                    setEnergy(energyBean.getEs_integral_count().getIntegralCount() + "");
                }
            });
            // Repeats the onResume profile request, because showing a hidden fragment does not
            // call onResume.
            ProtocolBill.getInstance().getUserInfoIf(UserInfoManager.getInstance().getNowUser().getEs_user().getId()).subscribe(new NetObserver<UserBean>() {
                @Override
                public void onNext(UserBean userBean) {
                    UserInfoManager.getInstance().setNowUser(userBean);
                    tvUserName.setText(userBean.getEs_user().getNickName());
                    ILFactoryUtil.getLoader().loadNet(ivUserPhoto, userBean.getEs_user().getHeadUrl(),
                            new ILoader.Options(R.drawable.default_user, R.drawable.default_user), 1000);
                }
            });
        }
    }

    @Override
    public void initViews() {
        tvTitle.setText("我的");
        ivRight.setImageResource(R.drawable.btn_bell);
        // One progress dialog is reused for every code request instead of building a new one per
        // click.
        dialog_code = DialogUtil.getProgressDialog(mActivity, "正在发送验证码...");
        ProtocolBill.getInstance().getIntegralCountIf(UserInfoManager.getInstance().getNowUser().getEs_user().getId()).subscribe(new NetObserver<EnergyBean>() {
            @Override
            public void onNext(EnergyBean energyBean) {
                setEnergy(energyBean.getEs_integral_count().getIntegralCount() + "");
            }
        });
    }

    @OnClick({R.id.ll_user_info, R.id.ll_sign, R.id.ll_change_pwd, R.id.ll_my_activity,
            R.id.ll_energy, R.id.ll_step_count, R.id.ll_bind, R.id.iv_right, R.id.ll_setting})
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.ll_user_info:
                startActivity(EditUserActivity.class);
                break;
            case R.id.ll_sign:
                startActivity(SignActivity.class);
                break;
            case R.id.ll_change_pwd:
                // The dialog is shown before the request and dismissed in both onNext and onError,
                // so it cannot stay on screen after the call ends.
                dialog_code.show();
                ProtocolBill.getInstance().getCodeSmsIf(UserInfoManager.getInstance().getNowUser().getEs_user().getTelephone(), "4").subscribe(new NetObserver<Object>() {
                    @Override
                    public void onNext(Object o) {
                        dialog_code.dismiss();
                        Map<String, String> map = new HashMap<>();
                        // Reads the phone from UserInfoManager again when the reply arrives and
                        // passes the same type "4", so the next screen verifies the code kind that
                        // was just sent.
                        map.put("phone", UserInfoManager.getInstance().getNowUser().getEs_user().getTelephone());
                        map.put("type", "4");
                        startActivity(InputCodeActivity.class, map);
                    }

                    @Override
                    public void onError(Throwable e) {
                        super.onError(e);
                        dialog_code.dismiss();
                    }
                });
                break;
            case R.id.ll_my_activity:
                startActivity(MyActivityActivity.class);
                break;
            case R.id.ll_energy:
                startActivity(EnergyActivity.class);
                break;
            case R.id.ll_step_count:
                startActivity(StepCountActivity.class);
                break;
            case R.id.ll_bind:
                startActivity(AccountBindActivity.class);
                break;
            case R.id.ll_setting:
                startActivity(SettingActivity.class);
                break;
            case R.id.iv_right:
                startActivity(MessageActivity.class);
                break;
        }
    }
}
