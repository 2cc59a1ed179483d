package com.mpaas.mriver.integration.debug;

import com.alibaba.ariver.console.RVDebugConsoleProxy;

/**
 * The container's debug console: none (the console messages go to the log).
 */
public class MriverDebugConsoleProxyImpl implements RVDebugConsoleProxy {
}
