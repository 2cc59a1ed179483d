/*
 * Builds one workflow condition per call that aborts with INSTANCE_NOT_FOUND when the page's
 * instance id has no tag instance. The id's entry is looked up in a map shared with the creator.
 * The lookup happens when the condition is checked, so instances registered after construction
 * count.
 */
package com.alibaba.ariver.commonability.nfc.jsapi.units;

import com.alibaba.ariver.commonability.core.workflow.WorkflowCondition;
import com.alibaba.ariver.commonability.nfc.NfcErrorCodes;
import com.alibaba.ariver.commonability.nfc.jsapi.NfcTagInstance;
import com.alibaba.ariver.engine.api.bridge.extension.BridgeCallback;
import com.alipay.mobile.framework.MpaasClassInfo;

import java.util.Map;

/**
 * Stops the call with INSTANCE_NOT_FOUND when no tag instance is kept under the id.
 */
@MpaasClassInfo(ExportJarName = "unknown", Level = "product", Product = ":com-alibaba-ariver-commonability")
public class TagInstanceLookupUnit {

    private final Map<String, NfcTagInstance> mInstances;

    public TagInstanceLookupUnit(Map<String, NfcTagInstance> instances) {
        mInstances = instances;
    }

    public WorkflowCondition checkInstance(final String instanceId) {
        return new WorkflowCondition() {
            @Override
            protected boolean shouldAbort() {
                // The null check comes first, so the map is never asked for a null key. A key that
                // is present but mapped to null also counts as not found.
                return instanceId == null || mInstances.get(instanceId) == null;
            }

            @Override
            public void onError(BridgeCallback callback) {
                callback.sendBridgeResponse(NfcErrorCodes.NfcErrorCode.INSTANCE_NOT_FOUND);
            }
        };
    }
}
