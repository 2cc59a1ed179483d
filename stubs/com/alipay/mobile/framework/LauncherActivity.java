// Stand-in for the app framework's launcher activity: shows the registered splash layout and runs the registered
// LauncherActivityAgent at its life-cycle points.
package com.alipay.mobile.framework;

import android.app.Activity;
import android.os.Bundle;

public class LauncherActivity extends Activity {
    private LauncherActivityAgent agent;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        MicroApplicationContext context = LauncherApplicationAgent.getInstance().getMicroApplicationContext();
        try {
            agent = (LauncherActivityAgent) Class.forName(context.getRegistration("launcher.agent")).newInstance();
        } catch (ReflectiveOperationException | RuntimeException e) {
            agent = new LauncherActivityAgent();
        }
        agent.preInit(this);
        super.onCreate(savedInstanceState);
        agent.onCreate(savedInstanceState);
        setContentView(getResources().getIdentifier(context.getRegistration("launcher.layout"), "layout", getPackageName()));
        agent.postInit(this);
    }

    @Override
    protected void onResume() {
        super.onResume();
        agent.onResume();
    }

    @Override
    protected void onPause() {
        super.onPause();
        agent.onPause();
    }
}
