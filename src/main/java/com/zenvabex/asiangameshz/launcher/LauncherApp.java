/*
 * A framework ActivityApplication that opens a screen based on the "key" string in its start
 * bundle. It handles the bundle both on create and on restart. Each target activity is started
 * from the framework's application context. The protocol and password screens then get a fade
 * transition, applied to the activity that CustomActivityManager reports as current.
 */
package com.zenvabex.asiangameshz.launcher;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;

import com.alipay.mobile.framework.LauncherApplicationAgent;
import com.alipay.mobile.framework.app.ActivityApplication;
import com.zenvabex.asiangameshz.api.base.CustomActivityManager;
import com.zenvabex.asiangameshz.launcher.ui.ProtocolActivity;
import com.zenvabex.asiangameshz.launcher.ui.login.InputCodeActivity;
import com.zenvabex.asiangameshz.ui.login.LoginActivity;

import java.io.Serializable;
import java.util.HashMap;
import java.util.Map;

/**
 * 启动应用
 *
 */

public class LauncherApp extends ActivityApplication {
	private Bundle mParam;

	@Override
	public String getEntryClassName() {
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
		doStartApp(bundle);
	}

	@Override
	protected void onStop() {

	}

	@Override
	protected void onDestroy(Bundle bundle) {

	}

	private void doStartApp(Bundle bundle) {
		// The bundle must be non-null. A missing or unrecognised key starts nothing.
		String key = bundle.getString("key");
		//进入登录页
		if ("logout".equals(key)) {
			// Clears every activity tracked by the manager before login opens, so going back
			// cannot return to a logged-in screen.
			CustomActivityManager.getInstance().popAllActivity();
			final Context ctx = LauncherApplicationAgent.getInstance().getApplicationContext();
			Intent intent = new Intent(ctx, LoginActivity.class);
			// FLAG_ACTIVITY_NEW_TASK is required because the start comes from an application
			// context, not an activity.
			intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
			ctx.startActivity(intent);
		} else if ("protocol2".equals(key)) {
			final Context ctx = LauncherApplicationAgent.getInstance().getApplicationContext();
			Intent intent = new Intent(ctx, ProtocolActivity.class);
			// The value "2" here, and "3" in the next branch, tells ProtocolActivity which
			// protocol to show.
			intent.putExtra("data", "2");
			intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
			ctx.startActivity(intent);
			// Assumes CustomActivityManager has a current activity. The transition applies to that
			// activity, not to the context used to start the new one.
			CustomActivityManager.getInstance().currentActivity().overridePendingTransition(android.R.anim.fade_in,android.R.anim.fade_out);
		} else if ("protocol3".equals(key)) {
			final Context ctx = LauncherApplicationAgent.getInstance().getApplicationContext();
			Intent intent = new Intent(ctx, ProtocolActivity.class);
			intent.putExtra("data", "3");
			intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
			ctx.startActivity(intent);
			CustomActivityManager.getInstance().currentActivity().overridePendingTransition(android.R.anim.fade_in,android.R.anim.fade_out);
		} else if ("changePwd".equals(key)) {
			final Context ctx = LauncherApplicationAgent.getInstance().getApplicationContext();
			Intent intent = new Intent(ctx, InputCodeActivity.class);
			Map<String, String> map = new HashMap<>();
			// The phone value is copied from the start bundle and may be null. Type "4" goes with
			// it in a HashMap, which is passed as a Serializable extra.
			map.put("phone", bundle.getString("phone"));
			map.put("type", "4");
			intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
			intent.putExtra("data", (Serializable) map);
			ctx.startActivity(intent);
			CustomActivityManager.getInstance().currentActivity().overridePendingTransition(android.R.anim.fade_in,android.R.anim.fade_out);
		}
	}
}
