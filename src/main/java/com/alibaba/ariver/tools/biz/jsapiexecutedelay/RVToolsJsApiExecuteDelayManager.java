/*
 * Keeps JS API execute-delay configurations per app and per page, and answers which delay applies
 * to a given native call. Configurations arrive in two ways: pushed over the tools WebSocket,
 * through a handler that init registers only in NETWORK start mode, or handed in through
 * parseConfigFromAssistant. Each way replaces the app's whole page map.
 * findJsApiExecuteDelayConfig reads the current app id and page url from RVToolsManager at call
 * time, then hands the call to that page's JsApiExecuteDelayConfig. unInit drops only the current
 * app's entry.
 */
package com.alibaba.ariver.tools.biz.jsapiexecutedelay;

import android.support.annotation.Keep;

import com.alibaba.ariver.engine.api.bridge.model.NativeCallContext;
import com.alibaba.ariver.kernel.common.RVProxy;
import com.alibaba.ariver.kernel.common.utils.RVLogger;
import com.alibaba.ariver.tools.connect.ResponseHandler;
import com.alibaba.ariver.tools.connect.WebSocketWrapper;
import com.alibaba.ariver.tools.core.RVToolsManager;
import com.alibaba.ariver.tools.core.RVToolsStartMode;
import com.alibaba.ariver.tools.core.permission.Role;
import com.alibaba.ariver.tools.message.JsApiMessage;
import com.alibaba.ariver.tools.message.MessageType;
import com.alibaba.fastjson.JSONArray;
import com.alibaba.fastjson.JSONObject;
import com.alipay.mobile.framework.MpaasClassInfo;

import java.util.HashMap;
import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;

@Keep
@MpaasClassInfo(ExportJarName = "unknown", Level = "product", Product = ":com-alibaba-ariver-ariver")
public class RVToolsJsApiExecuteDelayManager {
    static final String LOG_TAG = "RVTools_DelayManager";
    /**
     * Volatile is needed by the double-checked locking in getInstance, so other threads never see
     * a half-built instance.
     */
    private volatile static RVToolsJsApiExecuteDelayManager sInstance;

    /**
     * appId 为key，内部的Map以page url为key
     */
    private final Map<String, Map<String, JsApiExecuteDelayConfig>> mJsApiExecuteDelayConfigMap = new ConcurrentHashMap<>();

    private RVToolsJsApiExecuteDelayManager() {
    }

    public static RVToolsJsApiExecuteDelayManager getInstance() {
        if (sInstance == null) {
            synchronized (RVToolsJsApiExecuteDelayManager.class) {
                if (sInstance == null) {
                    sInstance = new RVToolsJsApiExecuteDelayManager();
                }
            }
        }
        return sInstance;
    }

    /**
     * The handler is registered only in NETWORK start mode, so in any other mode configurations
     * come only from parseConfigFromAssistant.
     */
    public void init() {
        RVToolsManager rvToolsManager = RVProxy.get(RVToolsManager.class);
        if (rvToolsManager.getStartMode() == RVToolsStartMode.NETWORK) {
            rvToolsManager.getWebSocketWrapper().registerResponseHandler(MessageType.JSAPI_EXECUTE_DELAY_CONFIG, new
                    ResponseHandler() {
                        @Override
                        public void onWebSocketClose() {

                        }

                        @Override
                        public boolean needKeep() {
                            return true;
                        }

                        @Override
                        public void onWebSocketResponse(WebSocketWrapper webSocket, String message) {
                            // Pushed messages carry their own app id, so they are stored under
                            // that id, not under the current app.
                            JsApiMessage jsApiDelayConfigMsg = JsApiMessage.parse(message);
                            parseJsApiExecuteDelayConfig(jsApiDelayConfigMsg);
                        }
                    });
        }

    }

    /**
     * Removes only the current app's configurations; entries stored for other app ids stay in the
     * map.
     */
    public void unInit() {
        RVToolsManager rvToolsManager = RVProxy.get(RVToolsManager.class);
        String appId = rvToolsManager.getCurrentAppId();
        mJsApiExecuteDelayConfigMap.remove(appId);
    }

    /**
     * Checks run cheapest first: an empty map, then the permission check, then the app, then the
     * page. Any miss yields JsApiDelayResult.empty() instead of null. For example, a third-party
     * user calling "getSystemInfo" stops at the permission check, while a call to "request" goes
     * on to the lookup.
     */
    public JsApiDelayResult findJsApiExecuteDelayConfig(NativeCallContext context) {
        if (mJsApiExecuteDelayConfigMap.size() <= 0) {
            return JsApiDelayResult.empty();
        }

        if (!hasPermission(context)) {
            RVLogger.d(LOG_TAG, "has no permission, for jsApi: " + context.getName());
            return JsApiDelayResult.empty();
        }

        RVToolsManager rvToolsManager = RVProxy.get(RVToolsManager.class);
        String appId = rvToolsManager.getCurrentAppId();
        if (!mJsApiExecuteDelayConfigMap.containsKey(appId)) {
            return JsApiDelayResult.empty();
        }

        String pageUrl = rvToolsManager.getCurrentPageUrl();
        Map<String, JsApiExecuteDelayConfig> appJsApiDelayConfig = mJsApiExecuteDelayConfigMap.get(appId);
        if (!appJsApiDelayConfig.containsKey(pageUrl)) {
            RVLogger.d(LOG_TAG, "no config found for page= " + pageUrl);
            return JsApiDelayResult.empty();
        }

        JsApiExecuteDelayConfig config = appJsApiDelayConfig.get(pageUrl);
        // The inner map is a HashMap, which can hold a null value under a present key, so
        // containsKey alone does not rule out a null config.
        if (config == null) {
            return JsApiDelayResult.empty();
        }

        return config.findJsApiExecuteDelayConfig(context);
    }

    /**
     * Builds a map with one page, keyed by the current page url, and replaces the app's whole
     * entry. If pages A and B had configs and this runs on page C, only C's config remains.
     */
    public void parseConfigFromAssistant(JSONObject receiveMsg) {
        RVToolsManager rvToolsManager = RVProxy.get(RVToolsManager.class);
        String appId = rvToolsManager.getCurrentAppId();
        String pageUrl = rvToolsManager.getCurrentPageUrl();

        JsApiExecuteDelayConfig config = new JsApiExecuteDelayConfig(receiveMsg);
        Map<String, JsApiExecuteDelayConfig> pageJsApiDelayConfigMap = new HashMap<>();
        pageJsApiDelayConfigMap.put(pageUrl, config);

        mJsApiExecuteDelayConfigMap.put(appId, pageJsApiDelayConfigMap);
    }

    /**
     * Each element of "jsApiDelayConfig" becomes one config keyed by its own page url. When two
     * elements share a url, the later one wins.
     */
    private void parseJsApiExecuteDelayConfig(JsApiMessage response) {
        String appId = response.getAppId();
        JSONArray jsApiDelayConfig = response.getData().getJSONArray("jsApiDelayConfig");

        RVLogger.d(LOG_TAG, "receive jsApi delay config for appId: " + appId + ", config value: "
                + jsApiDelayConfig.toJSONString());

        Map<String, JsApiExecuteDelayConfig> pageJsApiDelayConfigMap = new HashMap<>();
        for (int i = 0; i < jsApiDelayConfig.size(); i++) {
            JSONObject configItem = jsApiDelayConfig.getJSONObject(i);
            JsApiExecuteDelayConfig jsApiExecuteDelayConfig = new JsApiExecuteDelayConfig(configItem);
            pageJsApiDelayConfigMap.put(jsApiExecuteDelayConfig.getPageUrl(), jsApiExecuteDelayConfig);
        }

        mJsApiExecuteDelayConfigMap.put(appId, pageJsApiDelayConfigMap);
    }

    /**
     * Roles other than the two third-party roles may delay any JS API. Third-party roles may delay
     * only httpRequest, request, sendMtop, mtop and rpc, matched without regard to case.
     */
    private boolean hasPermission(NativeCallContext nativeCallContext) {
        Role role = RVProxy.get(RVToolsManager.class).getRole();

        if (role != Role.THIRD_PART_USER && role != Role.THIRD_PART_KEY_USER) {
            return true;
        }

        String jsApiName = nativeCallContext.getName();
        boolean httpRequest = "httpRequest".equalsIgnoreCase(jsApiName) || "request".equalsIgnoreCase(jsApiName);
        boolean mtop = "sendMtop".equalsIgnoreCase(jsApiName) || "mtop".equalsIgnoreCase(jsApiName);
        boolean rpc = "rpc".equalsIgnoreCase(jsApiName);

        return httpRequest || mtop || rpc;
    }
}
