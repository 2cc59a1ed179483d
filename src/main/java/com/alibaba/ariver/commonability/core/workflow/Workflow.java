/*
 * Builds a chain of WorkflowUnits with create and then, and run walks them once in the order they
 * were added. All units share one BridgeCallback: the caller's own, or, when an event id has been
 * set, a ReportingCallback that forwards each answer and then reports it. withApp or withRequest
 * must come before run, since run picks the callback from mEventId at its start. Units that are
 * neither conditions nor processors are skipped.
 */
package com.alibaba.ariver.commonability.core.workflow;

import com.alibaba.ariver.commonability.core.util.Monitor;
import com.alibaba.ariver.engine.api.bridge.extension.BridgeCallback;
import com.alibaba.ariver.engine.api.bridge.extension.BridgeResponse;
import com.alibaba.fastjson.JSONObject;
import com.alipay.mobile.framework.MpaasClassInfo;

import java.util.ArrayList;
import java.util.List;

/**
 * Runs its units in order: the first condition that aborts answers through its onError and ends
 * the run; processors do the work. With withApp/withRequest each answer given through the
 * workflow's callback is also reported as a monitor event.
 */
@MpaasClassInfo(ExportJarName = "unknown", Level = "product", Product = ":com-alibaba-ariver-commonability")
public class Workflow {

    private final BridgeCallback mBridgeCallback;
    private final List<WorkflowUnit> mUnits = new ArrayList<>();
    /**
     * Null until withApp or withRequest sets it; a non-null value is what makes run use the
     * reporting wrapper.
     */
    private String mEventId;
    private String mAppId;
    private JSONObject mRequest;

    private Workflow(BridgeCallback bridgeCallback) {
        mBridgeCallback = bridgeCallback;
    }

    public static Workflow create(BridgeCallback bridgeCallback) {
        return new Workflow(bridgeCallback);
    }

    /**
     * A null eventId leaves reporting off even though the app id is stored.
     */
    public Workflow withApp(String eventId, String appId) {
        mEventId = eventId;
        mAppId = appId;
        return this;
    }

    /**
     * Stores the request, then delegates, so both entry points set the event and app ids the same
     * way; the request's JSON goes into each report as request_param.
     */
    public Workflow withRequest(String eventId, String appId, JSONObject request) {
        mRequest = request;
        return withApp(eventId, appId);
    }

    public Workflow then(WorkflowUnit unit) {
        mUnits.add(unit);
        return this;
    }

    public void run() {
        // Chosen once per run; the wrapper reads the fields only when it reports, so it uses their
        // values at answer time.
        BridgeCallback callback = mEventId == null ? mBridgeCallback : new ReportingCallback();
        for (WorkflowUnit unit : mUnits) {
            if (unit instanceof WorkflowCondition) {
                WorkflowCondition condition = (WorkflowCondition) unit;
                // Returning here means no later unit, processors included, runs; a condition that
                // does not abort passes on to the next unit.
                if (condition.shouldAbort()) {
                    condition.onError(callback);
                    return;
                }
            } else if (unit instanceof WorkflowProcessor) {
                ((WorkflowProcessor) unit).onProcess(callback);
            }
        }
    }

    private class ReportingCallback implements BridgeCallback {

        @Override
        public void sendJSONResponse(JSONObject result) {
            // Forwards before reporting, so the answer is already sent even if building the
            // monitor event fails.
            mBridgeCallback.sendJSONResponse(result);
            report(result);
        }

        @Override
        public void sendJSONResponse(JSONObject result, boolean keepCallback) {
            mBridgeCallback.sendJSONResponse(result, keepCallback);
            report(result);
        }

        @Override
        public void sendBridgeResponse(BridgeResponse response) {
            mBridgeCallback.sendBridgeResponse(response);
            report(response.get());
        }

        /**
         * A null result still produces an event, carrying only the app id and the request if one
         * was given.
         */
        private void report(JSONObject result) {
            Monitor.EventBuilder event = Monitor.newEvent(mEventId).addAppId(mAppId);
            if (mRequest != null) {
                event.addParam("request_param", mRequest.toJSONString());
            }
            if (result != null) {
                event.addParam("response_param", result.toJSONString());
            }
            event.report();
        }
    }
}
