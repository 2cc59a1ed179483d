/*
 * Receives a page's computed T2 value, subtracts the tools' own start-up cost when one is
 * recorded, and sends it with the page URL as a T2 operation message. Nothing is sent unless the
 * tools context is in online mode. A flag set before the callback fires decides whether the
 * message goes straight out over the web socket on the calling thread or is handed to
 * RVToolsManager for dispatch.
 */
package com.alibaba.ariver.tools.biz.performance;

import android.support.annotation.Keep;

import com.alibaba.ariver.app.api.Page;
import com.alibaba.ariver.kernel.common.RVProxy;
import com.alibaba.ariver.kernel.common.utils.RVLogger;
import com.alibaba.ariver.tools.connect.WebSocketWrapper;
import com.alibaba.ariver.tools.core.RVToolsManager;
import com.alibaba.ariver.tools.message.MessageType;
import com.alibaba.ariver.tools.message.OperationRequest;
import com.alibaba.ariver.tools.utils.RVToolsHelper;
import com.alibaba.fastjson.JSONObject;
import com.alipay.mobile.framework.MpaasClassInfo;

import java.util.Map;

@MpaasClassInfo(ExportJarName = "unknown", Level = "product", Product = ":com-alibaba-ariver-ariver")
@Keep
public class RVToolsPerformance implements RVToolsPerformanceHelper.PagePerformanceCallback {

    private static final String LOG_TAG = "RVTools_RVToolsPerformance";

    /**
     * 是否在当前线程上发送 T2 性能数据，为 false 时交给 RVToolsManager 分发
     */
    private boolean mSendMsgInCurrentThread = false;

    /**
     * Package-private setter that returns this, so it can be chained when the instance is built
     * and passed on as the callback.
     */
    RVToolsPerformance setSendMsgInCurrentThread(boolean sendMsgInCurrentThread) {
        mSendMsgInCurrentThread = sendMsgInCurrentThread;
        return this;
    }

    @Override
    public void onReceiveUcPerformanceData(Page page, long t2, Map<String, String> originalDataMap) {
        RVToolsManager rvToolsManager = RVProxy.get(RVToolsManager.class);
        if (!rvToolsManager.getContext().isOnlineMode()) {
            RVLogger.d(LOG_TAG, "offline mode, not upload");
        } else {
            String pageUrl = RVToolsHelper.getPageUrl(page);

            // -1 is the fallback when no init cost is stored or reading it fails; only a positive
            // cost is subtracted, e.g. t2 1200 with cost 200 sends 1000, while a cost of 0 or -1
            // sends 1200 unchanged.
            long toolsInitCostTime = getToolsInitCostTime(rvToolsManager, -1);
            //T2 要减去 RVTools 自身初始化耗时
            JSONObject data = new JSONObject();
            data.put("t2", toolsInitCostTime > 0 ? t2 - toolsInitCostTime : t2);
            data.put("pageUrl", pageUrl);

            OperationRequest operationRequest = OperationRequest.create(MessageType.T2, data);
            if (mSendMsgInCurrentThread) {
                WebSocketWrapper webSocketWrapper = rvToolsManager.getWebSocketWrapper();
                // Any throw here, including the IllegalStateException from a session that is not
                // open, is logged and dropped, so this callback does not propagate send failures.
                try {
                    RVLogger.d(LOG_TAG, "send msg in current thread");
                    webSocketWrapper.sendMessage(operationRequest.toJsonString());
                } catch (Throwable throwable) {
                    RVLogger.e(LOG_TAG, "send msg in current thread, but found error", throwable);
                }
            } else {
                rvToolsManager.dispatchOperationMessage(operationRequest);
            }
        }
    }

    @Override
    public void onError(Throwable throwable) {
    }

    /**
     * 获得 RVTools 初始化自身耗时
     */
    private long getToolsInitCostTime(RVToolsManager rvToolsManager, long toolsInitCostTime) {
        try {
            // A throw while reaching the start params, such as from a null context or start info,
            // lands in the catch and keeps the passed default.
            toolsInitCostTime = rvToolsManager.getContext().getStartInfo().startParams.getLong("RVToolsInitCostTime", toolsInitCostTime);
        } catch (Throwable throwable) {
            RVLogger.e(LOG_TAG, "getToolsInitCostTime found exception", throwable);
        }
        return toolsInitCostTime;
    }
}
