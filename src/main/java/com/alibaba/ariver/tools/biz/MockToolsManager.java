package com.alibaba.ariver.tools.biz;

import com.alibaba.ariver.tools.biz.config.ConfigOverrides;
import com.alibaba.ariver.tools.biz.jsapiexecutedelay.RVToolsJsApiExecuteDelayManager;
import com.alibaba.ariver.tools.biz.jsapimock.JsApiMockManager;
import com.alibaba.ariver.tools.core.hook.EventTrackerProxy;
import com.alibaba.ariver.tools.core.hook.RVConfigServiceProxy;

/**
 * Turns the mock tools on for an install: config overrides and the config and tracker hooks,
 * JS API mocks and weak-network delays. unInit undoes it.
 */
public class MockToolsManager {

    public static void init() {
        ConfigOverrides.getInstance().init();
        RVConfigServiceProxy.replaceRVConfigService();
        EventTrackerProxy.replaceEventTracker();
        JsApiMockManager.getInstance().init();
        RVToolsJsApiExecuteDelayManager.getInstance().init();
    }

    public static void unInit() {
        RVToolsJsApiExecuteDelayManager.getInstance().unInit();
        JsApiMockManager.getInstance().unInit();
        EventTrackerProxy.resetEventTracker();
        RVConfigServiceProxy.resetRVConfigService();
        ConfigOverrides.getInstance().unInit();
    }
}
