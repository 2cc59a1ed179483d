/*
 * Routes launch requests to native screens by reading the "key" string from the start Bundle, both
 * on first create and on restart. Screen-opening keys start MainActivity or LoginActivity from the
 * launcher's application context. The "quitToHome", "activity" and "info" keys call
 * CustomActivityManager.popAllActivityExceptOne(MainActivity.class) and then broadcast the home
 * action with a "type" extra. The remaining lifecycle callbacks are empty, and an unrecognised key
 * does nothing.
 */
package com.zenvabex.asiangameshz;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;

import com.alipay.mobile.framework.LauncherApplicationAgent;
import com.alipay.mobile.framework.app.ActivityApplication;
import com.zenvabex.asiangameshz.api.base.CustomActivityManager;
import com.zenvabex.asiangameshz.ui.activity.MainActivity;
import com.zenvabex.asiangameshz.ui.login.LoginActivity;

public class CommonApp extends ActivityApplication {

    private Bundle mParam;
    @Override
    public String getEntryClassName() {
        // No entry class name is supplied; onCreate and onRestart open screens themselves through
        // doStartApp.
        return null;
    }

    @Override
    protected void onCreate(Bundle bundle) {
        doStartApp(bundle);
    }

    @Override
    protected void onStart() {

    }

    @Override
    protected void onRestart(Bundle bundle) {
        // A restart is handled exactly like a first create, so the same key routing applies to the
        // new Bundle.
        doStartApp(bundle);
    }

    @Override
    protected void onStop() {

    }

    @Override
    protected void onDestroy(Bundle bundle) {

    }

    /**
     * Keys are compared with "literal".equals(key), so a missing key (null) matches no branch and
     * nothing happens rather than throwing.
     */
    private void doStartApp(Bundle bundle) {
        String key = bundle.getString("key");
        if ("loginToHome".equals(key)) {
            // Only this key clears the activity stack with popAllActivity before MainActivity is
            // opened again; "toHome" opens it on top of whatever is there.
            CustomActivityManager.getInstance().popAllActivity();
            Context context = LauncherApplicationAgent.getInstance().getApplicationContext();
            Intent in = new Intent(context, MainActivity.class);
            // The context is the application context, not an Activity, and Android requires
            // FLAG_ACTIVITY_NEW_TASK to start an activity from it.
            in.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
            context.startActivity(in);
        } else if ("toHome".equals(key)) {
            Context context = LauncherApplicationAgent.getInstance().getApplicationContext();
            Intent in = new Intent(context, MainActivity.class);
            in.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
            context.startActivity(in);
        } else if ("quitToHome".equals(key)) {
            CustomActivityManager.getInstance().popAllActivityExceptOne(MainActivity.class);
            // Any receiver registered for this action learns the target from the "type" extra;
            // here it is "home", and the next two branches send "activity" and "info".
            Intent intent = new Intent();
            intent.setAction("com.zenvabex.asiangameshz.home");
            intent.putExtra("type", "home");
            Context context = LauncherApplicationAgent.getInstance().getApplicationContext();
            context.sendBroadcast(intent);
        } else if ("activity".equals(key)) {
            CustomActivityManager.getInstance().popAllActivityExceptOne(MainActivity.class);
            Intent intent = new Intent();
            intent.setAction("com.zenvabex.asiangameshz.home");
            intent.putExtra("type", "activity");
            Context context = LauncherApplicationAgent.getInstance().getApplicationContext();
            context.sendBroadcast(intent);
        } else if ("info".equals(key)) {
            CustomActivityManager.getInstance().popAllActivityExceptOne(MainActivity.class);
            Intent intent = new Intent();
            intent.setAction("com.zenvabex.asiangameshz.home");
            intent.putExtra("type", "info");
            Context context = LauncherApplicationAgent.getInstance().getApplicationContext();
            context.sendBroadcast(intent);
        } else if ("toLogin".equals(key)) {
            Context context = LauncherApplicationAgent.getInstance().getApplicationContext();
            Intent in = new Intent(context, LoginActivity.class);
            in.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
            context.startActivity(in);
        }
    }

}
