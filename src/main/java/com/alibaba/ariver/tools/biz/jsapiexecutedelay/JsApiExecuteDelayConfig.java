/*
 * Parses one page's weak-network config into a map from JS API name to delay in milliseconds. The
 * lookup takes a call context and returns a JsApiDelayResult. Unknown APIs and non-positive delays
 * both come back as the shared empty result.
 */
package com.alibaba.ariver.tools.biz.jsapiexecutedelay;

import com.alibaba.ariver.engine.api.bridge.model.NativeCallContext;
import com.alibaba.ariver.tools.biz.JsApiCallUtils;
import com.alibaba.fastjson.JSONArray;
import com.alibaba.fastjson.JSONObject;

import java.util.HashMap;
import java.util.Map;

/**
 * The weak-network config of one page:
 * {"pageUrl": hash of the page url, "jsApiList": [{"jsApiName": "request", "delay": ms}, ...]}.
 */
public class JsApiExecuteDelayConfig {
    private final String mPageUrl;
    private final Map<String, Long> mDelays = new HashMap<>();

    public JsApiExecuteDelayConfig(JSONObject config) {
        mPageUrl = config.getString("pageUrl");
        JSONArray jsApiList = config.getJSONArray("jsApiList");
        // A missing jsApiList leaves the map empty, so no API of the page is delayed.
        for (int i = 0; jsApiList != null && i < jsApiList.size(); i++) {
            JSONObject item = jsApiList.getJSONObject(i);
            // Items that are null or have no jsApiName are skipped.
            if (item != null && item.getString("jsApiName") != null) {
                // If a name repeats, the later item wins. A missing delay reads as 0, which later
                // becomes the empty result.
                mDelays.put(item.getString("jsApiName"), item.getLongValue("delay"));
            }
        }
    }

    public String getPageUrl() {
        return mPageUrl;
    }

    public JsApiDelayResult findJsApiExecuteDelayConfig(NativeCallContext context) {
        Long delay = mDelays.get(JsApiCallUtils.getJsApiName(context));
        // For example, {"jsApiName": "request", "delay": 3000} gives a request call a 3000 ms
        // result, while a call to any unlisted API gets the empty one.
        return delay == null ? JsApiDelayResult.empty() : JsApiDelayResult.of(delay);
    }
}
