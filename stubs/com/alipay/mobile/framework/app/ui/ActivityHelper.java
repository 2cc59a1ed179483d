// Stand-in for the app framework's activity helper: the app runs in the background when no activity of it is on top.
package com.alipay.mobile.framework.app.ui;

import com.alipay.mobile.framework.LauncherApplicationAgent;

public class ActivityHelper {
    public static boolean isBackgroundRunning() {
        return LauncherApplicationAgent.getInstance().getMicroApplicationContext().getTopActivity().get() == null;
    }
}
