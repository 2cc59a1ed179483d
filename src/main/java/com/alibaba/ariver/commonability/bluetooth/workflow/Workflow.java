package com.alibaba.ariver.commonability.bluetooth.workflow;

import com.alibaba.ariver.engine.api.bridge.extension.BridgeCallback;
import com.alibaba.fastjson.JSONObject;
import com.alipay.mobile.framework.MpaasClassInfo;

import java.util.ArrayList;
import java.util.List;

/**
 * Runs its units in the order added on one shared param object. The first unit whose onNext is
 * false answers through its onError and stops the rest.
 */
@MpaasClassInfo(ExportJarName = "unknown", Level = "product", Product = ":com-alibaba-ariver-commonability")
public class Workflow {

    private BridgeCallback mCallback;
    private final List<WorkflowUnit<JSONObject>> mUnits = new ArrayList<>();
    private final JSONObject mParam = new JSONObject();

    private Workflow(BridgeCallback callback) {
        mCallback = callback;
    }

    public static Workflow create(BridgeCallback callback) {
        return new Workflow(callback);
    }

    /**
     * Reports the request and each answer of this call (monitor event 1010451).
     */
    public Workflow analyse(String appId, JSONObject params, String scene) {
        mCallback = new CallbackProxy(mCallback, params, scene, appId);
        return this;
    }

    public Workflow addUnit(WorkflowUnit<JSONObject> unit) {
        mUnits.add(unit);
        return this;
    }

    public void onTrigger() {
        for (WorkflowUnit<JSONObject> unit : mUnits) {
            unit.onProcess(mParam, mCallback);
            if (!unit.onNext()) {
                unit.onError(mCallback);
                return;
            }
        }
    }
}
