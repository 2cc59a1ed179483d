/*
 * Acts as a framework application that opens a web page screen from its launch Bundle each time it
 * is created or restarted. onCreate and onRestart both pass their Bundle to doStartApp. doStartApp
 * picks WebViewActivity or H5Activity from the boolean extra ali and forwards every extra to it.
 * The other lifecycle callbacks do nothing.
 */
package com.zenvabex.asiangameshz.h5;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;

import com.alipay.mobile.framework.LauncherApplicationAgent;
import com.alipay.mobile.framework.app.ActivityApplication;
import com.zenvabex.asiangameshz.api.base.CustomActivityManager;
import com.zenvabex.asiangameshz.h5.ui.H5Activity;
import com.zenvabex.asiangameshz.h5.ui.WebViewActivity;

public class H5App extends ActivityApplication {
    private Bundle mParam;

    @Override
    public String getEntryClassName() {
        return null;
    }

    @Override
    protected void onCreate(Bundle mParam) {
        doStartApp(mParam);
    }

    @Override
    protected void onStart() {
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

    //activity跳转
    private void doStartApp(Bundle bundle) {
        Context ctx = LauncherApplicationAgent.getInstance().getApplicationContext();
        Activity act = CustomActivityManager.getInstance().currentActivity();
        // Bundle's own text: Gson cannot reflect on Android's Bundle internals under the JVM's modules
        System.out.println("=============" + bundle);
        // A missing ali key reads as false, so such bundles go to H5Activity. The bundle must be
        // non-null, or this call throws.
        if (bundle.getBoolean("ali")){
            Intent intent = new Intent(ctx, WebViewActivity.class);
            intent.putExtras(bundle);
            if (act != null) {
                // Request code 3 is the value the current Activity's onActivityResult receives
                // when the opened page finishes.
                act.startActivityForResult(intent, 3);
            } else {
                // With no current Activity, the start runs from the application Context, which
                // Android allows only with FLAG_ACTIVITY_NEW_TASK.
                intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                ctx.startActivity(intent);
            }
        }else {
            Intent intent = new Intent(ctx, H5Activity.class);
            intent.putExtras(bundle);
            if (act != null) {
                act.startActivityForResult(intent, 3);
            } else {
                intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                ctx.startActivity(intent);
            }
        }

        if (act != null) { // Activity才需要转场动画
            // This call applies only to the transition of the start just made, so it has to follow
            // startActivityForResult.
            act.overridePendingTransition(android.R.anim.fade_in, android.R.anim.fade_out);
        }

    }

}
