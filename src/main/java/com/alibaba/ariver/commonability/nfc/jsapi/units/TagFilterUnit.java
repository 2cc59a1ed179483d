/*
 * Builds one workflow condition per call from a map of tag instances that it shares with its
 * creator. The map is read only when the condition is checked, so entries added or removed after
 * construction are seen. The condition aborts with TECH_NOT_SUPPORTED when the entry is missing or
 * holds no technology.
 */
package com.alibaba.ariver.commonability.nfc.jsapi.units;

import com.alibaba.ariver.commonability.core.workflow.WorkflowCondition;
import com.alibaba.ariver.commonability.nfc.NfcErrorCodes;
import com.alibaba.ariver.commonability.nfc.jsapi.NfcTagInstance;
import com.alibaba.ariver.engine.api.bridge.extension.BridgeCallback;
import com.alipay.mobile.framework.MpaasClassInfo;

import java.util.Map;

/**
 * Stops the call with TECH_NOT_SUPPORTED when the instance holds no technology (the tag lacked it).
 */
@MpaasClassInfo(ExportJarName = "unknown", Level = "product", Product = ":com-alibaba-ariver-commonability")
public class TagFilterUnit {

    private final Map<String, NfcTagInstance> mInstances;

    public TagFilterUnit(Map<String, NfcTagInstance> instances) {
        mInstances = instances;
    }

    public WorkflowCondition checkTag(final String instanceId) {
        return new WorkflowCondition() {
            @Override
            protected boolean shouldAbort() {
                // A null instanceId is passed straight to the map, so whether that throws depends
                // on the map that was handed in.
                NfcTagInstance instance = mInstances.get(instanceId);
                // A missing entry also aborts here. If this gate runs before the instance lookup
                // gate, it answers TECH_NOT_SUPPORTED rather than INSTANCE_NOT_FOUND.
                return instance == null || instance.technology == null;
            }

            @Override
            public void onError(BridgeCallback callback) {
                callback.sendBridgeResponse(NfcErrorCodes.NfcErrorCode.TECH_NOT_SUPPORTED);
            }
        };
    }
}
