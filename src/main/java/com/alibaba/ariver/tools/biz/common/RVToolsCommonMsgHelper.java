/*
 * Builds the small JSON payloads for a page leaving the screen and dispatches them through
 * RVToolsManager. pageExit carries whether the whole app is exiting, while pageHide carries only
 * the page. Both send the same url form.
 */
package com.alibaba.ariver.tools.biz.common;

import com.alibaba.ariver.kernel.common.RVProxy;
import com.alibaba.ariver.kernel.common.utils.UrlUtils;
import com.alibaba.ariver.tools.core.RVToolsManager;
import com.alibaba.ariver.tools.message.MessageType;
import com.alibaba.ariver.tools.message.OperationRequest;
import com.alibaba.fastjson.JSONObject;

/**
 * Tells the server that a page left the screen: pageExit {pageUrl, isAppExit} or pageHide {pageUrl}.
 */
public class RVToolsCommonMsgHelper {
    private RVToolsCommonMsgHelper() {
    }

    public static void notifyServerWhenPageExit(String pageUrl, boolean isAppExit) {
        JSONObject data = new JSONObject();
        // Only the url's hash is sent, the same form the weak-network config uses for its pageUrl.
        data.put("pageUrl", UrlUtils.getHash(pageUrl));
        data.put("isAppExit", isAppExit);
        RVProxy.get(RVToolsManager.class).dispatchOperationMessage(OperationRequest.create(MessageType.PAGE_EXIT, data));
    }

    public static void notifyServerWhenPageHide(String pageUrl) {
        JSONObject data = new JSONObject();
        data.put("pageUrl", UrlUtils.getHash(pageUrl));
        RVProxy.get(RVToolsManager.class).dispatchOperationMessage(OperationRequest.create(MessageType.PAGE_HIDE, data));
    }
}
