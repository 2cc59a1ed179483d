// Stand-in for the app framework's launcher agent: the launcher activity calls these at its life-cycle points.
package com.alipay.mobile.framework;

import android.app.Activity;
import android.os.Bundle;

public class LauncherActivityAgent {
    public void preInit(Activity activity) {
    }

    public void onCreate(Bundle bundle) {
    }

    public void postInit(Activity activity) {
    }

    public void onPause() {
    }

    public void onResume() {
    }
}
