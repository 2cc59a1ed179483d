// Stand-in for the framework's activity pipelines (host, not rebuilt): the stand-in framework has no pipelines to run.
package com.alipay.mobile.framework.app.ui;

public class ActivityHelper {
    public static void startFrameworkSecondPipeLine() {
    }

    public static void startClientStartedPipeline() {
    }
}
