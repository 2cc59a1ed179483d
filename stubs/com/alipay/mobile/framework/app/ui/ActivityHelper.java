// Stand-in for the app framework's activity helper: the app runs in the background when no activity of it is on top;
// the stand-in framework has no start-up pipelines to run.
package com.alipay.mobile.framework.app.ui;

import com.alipay.mobile.framework.LauncherApplicationAgent;

public class ActivityHelper {
    public static boolean isBackgroundRunning() {
        return LauncherApplicationAgent.getInstance().getMicroApplicationContext().getTopActivity().get() == null;
    }

    public static void startFrameworkSecondPipeLine() {
    }

    public static void startClientStartedPipeline() {
    }
}
