package com.alibaba.ariver.tools.extension;

import com.alibaba.ariver.kernel.api.extension.Extension;

/**
 * The app's exit as RVTools sees it; reset to "not exited" each time RVTools starts.
 */
public class RVToolsAppLifeCycleExtension implements Extension {
    private static volatile boolean sAppExited;

    public static void resetAppExitStatus(boolean exited) {
        sAppExited = exited;
    }

    @Override
    public void onInitialized() {
    }

    @Override
    public void onFinalized() {
    }
}
