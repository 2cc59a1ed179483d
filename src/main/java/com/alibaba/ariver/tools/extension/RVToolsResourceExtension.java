/*
 * Receives resource timing entries for a page through the bridge action rvToolsFetchResource and
 * forwards them as one RESOURCE operation message. Nothing is sent unless three things hold: the
 * tools have run, the manager is in online mode, and the payload carries no true error flag.
 * Entries that are not JSON objects are removed in place, and so are those isAppxResource marks
 * for dropping. If no entries are left, the call ends without sending anything.
 */
package com.alibaba.ariver.tools.extension;

import android.support.annotation.Keep;
import android.text.TextUtils;

import com.alibaba.ariver.app.api.Page;
import com.alibaba.ariver.engine.api.bridge.extension.annotation.BindingNode;
import com.alibaba.ariver.engine.api.bridge.extension.annotation.BindingRequest;
import com.alibaba.ariver.kernel.api.annotation.ActionFilter;
import com.alibaba.ariver.kernel.api.extension.bridge.BridgeExtension;
import com.alibaba.ariver.kernel.api.security.Permission;
import com.alibaba.ariver.kernel.common.RVProxy;
import com.alibaba.ariver.kernel.common.utils.RVLogger;
import com.alibaba.ariver.kernel.common.utils.UrlUtils;
import com.alibaba.ariver.tools.RVTools;
import com.alibaba.ariver.tools.core.RVToolsManager;
import com.alibaba.ariver.tools.message.MessageType;
import com.alibaba.ariver.tools.message.OperationRequest;
import com.alibaba.ariver.tools.utils.RVToolsHelper;
import com.alibaba.fastjson.JSONArray;
import com.alibaba.fastjson.JSONObject;
import com.alipay.mobile.framework.MpaasClassInfo;

import java.util.Iterator;

@Keep
@MpaasClassInfo(ExportJarName = "unknown", Level = "product", Product = ":com-alibaba-ariver-ariver")
public class RVToolsResourceExtension implements BridgeExtension {
    private static final String LOG_TAG = "RVTools_RVToolsResourceExtension";

    @Override
    public Permission permit() {
        return null;
    }

    @Override
    public void onInitialized() {

    }

    @Override
    public void onFinalized() {

    }

    /**
     * 获取渲染层要上传上来的资源时间
     */
    @ActionFilter
    public void rvToolsFetchResource(@BindingNode(Page.class) Page page,
                                     @BindingRequest JSONObject params) {
        RVLogger.d(LOG_TAG, params.toJSONString());
        if (!RVTools.hasRun()) {
            RVLogger.d(LOG_TAG, "tools not run");
            return;
        }
        RVToolsManager rvToolsManager = RVProxy.get(RVToolsManager.class);
        if (!rvToolsManager.getContext().isOnlineMode()) {
            RVLogger.d(LOG_TAG, "offline mode, not upload");
            return;
        }
        // An error key with a false value lets the upload continue; only a true value stops it.
        if (params.containsKey("error") && params.getBooleanValue("error")) {
            //已经包含错误
            RVLogger.d(LOG_TAG, "found error: " + params.toString());
            return;
        }
        // Any failure inside is caught and logged, so the bridge call simply returns. For example,
        // a payload without performanceResourceTiming makes size() throw and ends here.
        try {
            String pageUrl = params.getString("pageUrl");
            String url = UrlUtils.getHash(pageUrl);
            JSONArray performanceResourceTiming = params.getJSONArray("performanceResourceTiming");
            RVLogger.d(LOG_TAG, "pageUrl: " + url + ", render resource count: " + performanceResourceTiming.size());
            // Removing through the iterator edits the array taken from params, so that same
            // filtered array is what ends up in the message.
            Iterator<Object> iterator = performanceResourceTiming.iterator();
            while (iterator.hasNext()) {
                Object next = iterator.next();
                RVLogger.d(LOG_TAG, "resource item: " + next.toString());
                if (!(next instanceof JSONObject)) {
                    iterator.remove();
                    continue;
                }
                JSONObject resourceItem = (JSONObject) next;
                //特殊处理appxs
                if (isAppxResource(resourceItem)) {
                    iterator.remove();
                }
            }
            // Example: three entries, one a plain string and two framework files, leave an empty
            // list, so no message is sent.
            if (performanceResourceTiming.size() <= 0) {
                RVLogger.d(LOG_TAG, "performanceResourceTiming size <= 0");
                return;
            }
            // The content is a single-key object. It maps the value that UrlUtils.getHash derives
            // from pageUrl to the filtered array.
            JSONObject contentObject = new JSONObject();
            contentObject.put(url, performanceResourceTiming);
            OperationRequest request = OperationRequest.create(MessageType.RESOURCE, contentObject);
            RVLogger.d(LOG_TAG, "resource request: " + request.toJsonString());
            rvToolsManager.dispatchOperationMessage(request);
        } catch (Throwable t) {
            RVLogger.e(LOG_TAG, t);
        }
    }

    /**
     * Returns true for entries to drop: a missing or empty url, or a url under the af-appx
     * framework prefix. It also drops a url whose app id from RVToolsHelper.getAppId begins with
     * the current app id and ends in index.html, index.js or favicon.ico. For example, the current
     * app's .../index.js is dropped while its .../pages/home.js is kept.
     */
    private boolean isAppxResource(JSONObject resourceItem) {
        String url = resourceItem.getString("url");
        if (TextUtils.isEmpty(url)) {
            return true;
        }
        if (url.startsWith("https://appx/af-appx")) {
            return true;
        }
        RVToolsManager rvToolsManager = RVProxy.get(RVToolsManager.class);
        String appId = rvToolsManager.getCurrentAppId();
        String urlAppId = RVToolsHelper.getAppId(url);
        return urlAppId.startsWith(appId)
                && (url.endsWith("index.html")
                || url.endsWith("index.js")
                || url.endsWith("favicon.ico")
        );
    }
}
