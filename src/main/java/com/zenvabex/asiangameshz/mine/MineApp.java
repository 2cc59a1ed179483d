/*
 * Routes each launch of this bundle to a screen in the "mine" section. Both onCreate and onRestart
 * hand the incoming Bundle to doStartApp, which reads its "key" string and starts the matching
 * activity from the launcher's application context. After starting it, every branch asks
 * CustomActivityManager for the current activity to apply a fade transition, so a foreground
 * activity must be tracked there at launch time. The "search" key also reads a "type" string that
 * chooses between two search screens and is forwarded to the chosen one. A key that matches no
 * branch starts nothing.
 */
package com.zenvabex.asiangameshz.mine;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;

import com.alipay.mobile.framework.LauncherApplicationAgent;
import com.alipay.mobile.framework.app.ActivityApplication;
import com.zenvabex.asiangameshz.api.base.CustomActivityManager;
import com.zenvabex.asiangameshz.mine.ui.activity.AccountBindActivity;
import com.zenvabex.asiangameshz.mine.ui.activity.EditUserActivity;
import com.zenvabex.asiangameshz.mine.ui.activity.EnergyActivity;
import com.zenvabex.asiangameshz.mine.ui.activity.MyActivityActivity;
import com.zenvabex.asiangameshz.mine.ui.activity.MyCollectionActivity;
import com.zenvabex.asiangameshz.mine.ui.activity.SearchActivity;
import com.zenvabex.asiangameshz.mine.ui.activity.SearchSingleActivity;
import com.zenvabex.asiangameshz.mine.ui.activity.SettingActivity;
import com.zenvabex.asiangameshz.mine.ui.activity.StepCountActivity;

public class MineApp extends ActivityApplication {
    @Override
    protected void onStart() {

    }

    @Override
    protected void onCreate(Bundle bundle) {
        // A first launch and a relaunch of an already running bundle take the same path, so each
        // request with a key opens a new screen.
        doStartApp(bundle);
    }

    @Override
    protected void onRestart(Bundle bundle) {
        doStartApp(bundle);
    }

    @Override
    protected void onStop() {
    }

    @Override
    protected void onDestroy(Bundle bundle) {
    }

    @Override
    public String getEntryClassName() {
        return null;
    }

    /**
     * Each branch starts from the application context rather than an activity, which is why
     * FLAG_ACTIVITY_NEW_TASK is set before startActivity; Android rejects an activity start from a
     * non-activity context without that flag.
     */
    private void doStartApp(Bundle bundle) {
        String key = bundle.getString("key");
        if ("editUser".equals(key)) {//编辑个人信息
            Context context = LauncherApplicationAgent.getInstance().getApplicationContext();
            Intent intent = new Intent(context, EditUserActivity.class);
            intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
            context.startActivity(intent);
            // overridePendingTransition only affects a transition already requested, so it must
            // follow startActivity; it is applied to whichever activity CustomActivityManager
            // reports as current and swaps the default animation for a fade in and fade out.
            CustomActivityManager.getInstance().currentActivity().overridePendingTransition(android.R.anim.fade_in,
                    android.R.anim.fade_out);
        } else if ("myEnergy".equals(key)) {//我的能量
            Context context = LauncherApplicationAgent.getInstance().getApplicationContext();
            Intent intent = new Intent(context, EnergyActivity.class);
            intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
            context.startActivity(intent);
            CustomActivityManager.getInstance().currentActivity().overridePendingTransition(android.R.anim.fade_in,
                    android.R.anim.fade_out);
        } else if ("myActivity".equals(key)) {//我的活动
            Context context = LauncherApplicationAgent.getInstance().getApplicationContext();
            Intent intent = new Intent(context, MyActivityActivity.class);
            intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
            context.startActivity(intent);
            CustomActivityManager.getInstance().currentActivity().overridePendingTransition(android.R.anim.fade_in,
                    android.R.anim.fade_out);
        } else if ("accountBind".equals(key)) {//账户绑定
            Context context = LauncherApplicationAgent.getInstance().getApplicationContext();
            Intent intent = new Intent(context, AccountBindActivity.class);
            intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
            context.startActivity(intent);
            CustomActivityManager.getInstance().currentActivity().overridePendingTransition(android.R.anim.fade_in,
                    android.R.anim.fade_out);
        } else if ("setting".equals(key)) {//设置
            Context context = LauncherApplicationAgent.getInstance().getApplicationContext();
            Intent intent = new Intent(context, SettingActivity.class);
            intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
            context.startActivity(intent);
            CustomActivityManager.getInstance().currentActivity().overridePendingTransition(android.R.anim.fade_in,
                    android.R.anim.fade_out);
        } else if ("step".equals(key)) {//我的运动
            Context context = LauncherApplicationAgent.getInstance().getApplicationContext();
            Intent intent = new Intent(context, StepCountActivity.class);
            intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
            context.startActivity(intent);
            CustomActivityManager.getInstance().currentActivity().overridePendingTransition(android.R.anim.fade_in,
                    android.R.anim.fade_out);
        } else if ("collect".equals(key)) {//我的收藏
            Context context = LauncherApplicationAgent.getInstance().getApplicationContext();
            Intent intent = new Intent(context, MyCollectionActivity.class);
            intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
            context.startActivity(intent);
            CustomActivityManager.getInstance().currentActivity().overridePendingTransition(android.R.anim.fade_in,
                    android.R.anim.fade_out);
        } else if ("search".equals(key)) {//搜索
            String type = bundle.getString("type");
            // TextUtils.isEmpty treats null and "" alike: a missing or empty "type" opens the
            // general SearchActivity, while any non-empty value opens SearchSingleActivity.
            Class aClass = TextUtils.isEmpty(type) ? SearchActivity.class : SearchSingleActivity.class;
            Context context = LauncherApplicationAgent.getInstance().getApplicationContext();
            Intent intent = new Intent(context, aClass);
            intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
            // Only the single-type search gets the "data" extra, so the extra is present exactly
            // when SearchSingleActivity is the target.
            if (!TextUtils.isEmpty(type))
                intent.putExtra("data", type);
            context.startActivity(intent);
            CustomActivityManager.getInstance().currentActivity().overridePendingTransition(android.R.anim.fade_in,
                    android.R.anim.fade_out);
        }
    }
}
