/*
 * A workflow gate tied to one NfcService. shouldAbort reads the service's availability at check
 * time, not at construction. onError answers the bridge callback with NOT_SUPPORTED. A later
 * change in availability is therefore seen by the next check.
 */
package com.alibaba.ariver.commonability.nfc.jsapi.units;

import com.alibaba.ariver.commonability.core.workflow.WorkflowCondition;
import com.alibaba.ariver.commonability.nfc.NfcErrorCodes;
import com.alibaba.ariver.commonability.nfc.impl.NfcService;
import com.alibaba.ariver.engine.api.bridge.extension.BridgeCallback;
import com.alipay.mobile.framework.MpaasClassInfo;

/**
 * Stops the call with NOT_SUPPORTED unless the service's NFC available.
 */
@MpaasClassInfo(ExportJarName = "unknown", Level = "product", Product = ":com-alibaba-ariver-commonability")
public class NfcAvailabilityUnit extends WorkflowCondition {

    private final NfcService mService;

    public NfcAvailabilityUnit(NfcService service) {
        mService = service;
    }

    @Override
    protected boolean shouldAbort() {
        // The result is negated so that an unavailable service means abort; a null service given
        // to the constructor would throw a NullPointerException here.
        return !mService.isAvailable();
    }

    @Override
    public void onError(BridgeCallback callback) {
        callback.sendBridgeResponse(NfcErrorCodes.NfcErrorCode.NOT_SUPPORTED);
    }
}
