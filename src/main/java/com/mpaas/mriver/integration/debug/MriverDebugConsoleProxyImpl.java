package com.mpaas.mriver.integration.debug;

import com.alibaba.ariver.console.RVDebugConsoleProxy;

/**
 * The container's debug console: none (the console messages go to the log), so no app shows its
 * toggle button.
 */
public class MriverDebugConsoleProxyImpl implements RVDebugConsoleProxy {
    @Override
    public boolean getToggleButtonVisible(String appId) {
        return false;
    }
}
