/*
 * Installs one bridge result interceptor for a single bound app. Answers from that app's calls
 * pass through a new JsApiMockInterceptor. Then the weak-network delay from
 * RVToolsJsApiExecuteDelayManager is applied by sleeping on the thread that delivers the answer.
 * bindApp and unbindApp add and remove the interceptor.
 */
package com.alibaba.ariver.tools.core.jsapiintercept;

import com.alibaba.ariver.app.api.App;
import com.alibaba.ariver.engine.api.bridge.model.NativeCallContext;
import com.alibaba.ariver.engine.common.bridge.BridgeDispatcher;
import com.alibaba.ariver.kernel.api.extension.ExtensionManager;
import com.alibaba.ariver.kernel.common.utils.RVLogger;
import com.alibaba.ariver.tools.biz.jsapiexecutedelay.JsApiDelayResult;
import com.alibaba.ariver.tools.biz.jsapiexecutedelay.RVToolsJsApiExecuteDelayManager;
import com.alibaba.ariver.tools.biz.jsapimock.JsApiMockInterceptor;
import com.alibaba.fastjson.JSONObject;

/**
 * Hooks the bound app's JS API answers into the bridge while RVTools runs: each answer goes
 * through the mock interceptor, then is held back for the weak-network delay configured for its
 * page and JS API.
 */
public class JsApiBridgeHelper {
    private static final String LOG_TAG = "RVTools_JsApiBridgeHelper";

    /**
     * This is null when no app is bound, and then every answer passes through untouched.
     */
    private App mApp;

    private final BridgeDispatcher.ResultInterceptor mInterceptor = new BridgeDispatcher.ResultInterceptor() {
        @Override
        public JSONObject intercept(NativeCallContext context, JSONObject result) {
            // Answers from calls whose node does not belong to the bound app are returned
            // unchanged.
            if (mApp == null || ExtensionManager.findNode(context.getNode(), App.class) != mApp) {
                return result;
            }
            // A new interceptor is made for each call because the base class keeps a per-call
            // intercept flag.
            JSONObject answer = new JsApiMockInterceptor().interceptCallback(context, result);
            // The delay is looked up after mocking, so a mocked answer is delayed just like a real
            // one.
            JsApiDelayResult delay = RVToolsJsApiExecuteDelayManager.getInstance().findJsApiExecuteDelayConfig(context);
            if (delay.needDelay()) {
                RVLogger.d(LOG_TAG, "delay " + context.getName() + " by " + delay.delayInMills + "ms");
                try {
                    // The sleep blocks the thread that returns the answer for the whole delay.
                    Thread.sleep(delay.delayInMills);
                } catch (InterruptedException e) {
                    // An interrupt restores the thread's flag and returns the answer early instead
                    // of failing the call.
                    Thread.currentThread().interrupt();
                }
            }
            return answer;
        }
    };

    public void bindApp(App app) {
        mApp = app;
        BridgeDispatcher.addResultInterceptor(mInterceptor);
    }

    public void unbindApp(App app) {
        // The interceptor is removed before the app is cleared. An intercept that is still running
        // can see a null app, and it then passes the answer through.
        BridgeDispatcher.removeResultInterceptor(mInterceptor);
        mApp = null;
    }
}
