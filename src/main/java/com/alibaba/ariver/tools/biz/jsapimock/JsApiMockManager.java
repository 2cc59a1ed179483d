/*
 * Stores mocked JS API results per page url and returns them when a call on the current page
 * matches. Server pushes fill the store, through a handler that init registers only in NETWORK
 * start mode. Each push replaces the whole mock map for the page named in the message.
 * needMockJsApiResult, used by JsApiMockInterceptor, first tries an exact JS API name and then,
 * for network requests, keys that embed a url. unInit clears every page.
 */
package com.alibaba.ariver.tools.biz.jsapimock;

import android.net.Uri;
import android.support.annotation.Keep;
import android.text.TextUtils;

import com.alibaba.ariver.engine.api.bridge.model.NativeCallContext;
import com.alibaba.ariver.kernel.common.RVProxy;
import com.alibaba.ariver.kernel.common.utils.RVLogger;
import com.alibaba.ariver.tools.biz.JsApiCallUtils;
import com.alibaba.ariver.tools.biz.RVToolsUrlHelper;
import com.alibaba.ariver.tools.connect.ResponseHandler;
import com.alibaba.ariver.tools.connect.WebSocketWrapper;
import com.alibaba.ariver.tools.core.RVToolsManager;
import com.alibaba.ariver.tools.core.RVToolsStartMode;
import com.alibaba.ariver.tools.message.JsApiMessage;
import com.alibaba.ariver.tools.message.MessageType;
import com.alibaba.fastjson.JSONArray;
import com.alibaba.fastjson.JSONObject;
import com.alipay.mobile.framework.MpaasClassInfo;

import java.util.HashMap;
import java.util.Map;
import java.util.Set;
import java.util.concurrent.ConcurrentHashMap;

@Keep
@MpaasClassInfo(ExportJarName = "unknown", Level = "product", Product = ":com-alibaba-ariver-ariver")
public class JsApiMockManager {
    private volatile static JsApiMockManager sInstance;

    private final static String LOG_TAG = "RVTools_JsApiMockManager";

    /**
     * Outer key is the page url. Inner key is either a JS API name or a "httpRequest_<url>" or
     * "request_<url>" style key, mapped to the mocked result object.
     */
    private final Map<String, Map<String, JSONObject>> mMockedJsApiResultMap = new ConcurrentHashMap<>();


    private JsApiMockManager() {
    }

    public static JsApiMockManager getInstance() {
        if (sInstance == null) {
            synchronized (JsApiMockManager.class) {
                if (sInstance == null) {
                    sInstance = new JsApiMockManager();
                }
            }
        }
        return sInstance;
    }

    public void init() {
        RVToolsManager rvToolsManager = RVProxy.get(RVToolsManager.class);
        if (rvToolsManager.getStartMode() == RVToolsStartMode.NETWORK) {
            rvToolsManager.getWebSocketWrapper().registerResponseHandler(MessageType.JSAPI_MOCK, new ResponseHandler() {
                @Override
                public void onWebSocketClose() {

                }

                @Override
                public boolean needKeep() {
                    return true;
                }

                @Override
                public void onWebSocketResponse(WebSocketWrapper webSocket, String message) {
                    RVLogger.d(LOG_TAG, "receive server push jsApi mock config");
                    parseMockListFrom(JsApiMessage.parse(message).getData());
                }
            });
        }
    }

    /**
     * Clears every page's mocks, not just the current page's.
     */
    public void unInit() {
        mMockedJsApiResultMap.clear();
    }

    /**
     * Returns JsApiMockResult.empty() when there is no current page url, when the page has no
     * mocks, or when nothing matches.
     */
    public JsApiMockResult needMockJsApiResult(NativeCallContext context) {
        RVToolsManager rvToolsManager = RVProxy.get(RVToolsManager.class);
        String currentPageUri = rvToolsManager.getCurrentPageUrl();
        if (TextUtils.isEmpty(currentPageUri)) {
            return JsApiMockResult.empty();
        }

        if (mMockedJsApiResultMap.containsKey(currentPageUri)) {
            Map<String, JSONObject> jsApiMockMap = mMockedJsApiResultMap.get(currentPageUri);
            String jsApiName = JsApiCallUtils.getJsApiName(context);

            // An exact name match wins over any url-based key, so a plain "request" entry mocks
            // every request call on the page.
            if (jsApiMockMap.containsKey(jsApiName)) {
                RVLogger.d(LOG_TAG, "needMockJsApiResult, jsApi: " + jsApiName);
                return JsApiMockResult.of(jsApiMockMap.get(jsApiName));
            }

            if (JsApiCallUtils.isNetworkRequest(context)) {
                String originUrl = context.getParams().getString("url");
                // key 形如 "httpRequest_<url>"，取出其中的 url 与请求 url 匹配
                Set<String> keySet = jsApiMockMap.keySet();
                // Keys are scanned in HashMap order, which is unspecified, so when several url
                // keys match the same request, any one of them may be returned.
                for (String key : keySet) {
                    if (key.startsWith("httpRequest") || key.startsWith("request")) {
                        int httpIndex = key.indexOf("_");
                        if (httpIndex >= 0) {
                            String realUrl = key.substring(httpIndex + 1);
                            if (RVToolsUrlHelper.isUrlMatch(Uri.parse(originUrl), Uri.parse(realUrl))) {
                                RVLogger.d(LOG_TAG, "find matched config, origin url=" + originUrl + ", config url=" + key);
                                return JsApiMockResult.of(jsApiMockMap.get(key));
                            }
                        }
                    }
                }
            }

        }

        return JsApiMockResult.empty();
    }

    /**
     * A missing or empty "JsApiMockList" leaves the page's existing mocks untouched. Items without
     * a name or a "mockedResult" are skipped, and for duplicate names the last one wins. The page
     * key comes from the message's "pageUrl", not from the current page.
     */
    private void parseMockListFrom(JSONObject receivedMsg) {
        JSONArray mockList = receivedMsg.getJSONArray("JsApiMockList");
        if (mockList == null || mockList.size() <= 0) {
            RVLogger.d(LOG_TAG, "receive jsApi mock config message, but no mock info return");
            return;
        }

        RVLogger.d(LOG_TAG, "receive jsApi mock config message = " + mockList.toJSONString());

        String pageUrl = receivedMsg.getString("pageUrl");
        Map<String, JSONObject> jsApiMockMap = new HashMap<>();
        for (int index = 0; index < mockList.size(); index++) {
            JSONObject mockedJsApiItem = mockList.getJSONObject(index);
            String jsApiName = mockedJsApiItem.getString("jsApiName");
            JSONObject mockedResult = mockedJsApiItem.getJSONObject("mockedResult");

            if (TextUtils.isEmpty(jsApiName) || mockedResult == null) {
                RVLogger.d(LOG_TAG, "parse jsApi mocked config error, jsApi name or mocked result is empty");
                continue;
            }

            jsApiMockMap.put(jsApiName, mockedResult);
        }

        mMockedJsApiResultMap.put(pageUrl, jsApiMockMap);
    }
}
