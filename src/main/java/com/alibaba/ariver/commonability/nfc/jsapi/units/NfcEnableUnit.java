/*
 * A workflow gate tied to one NfcService. shouldAbort asks the service whether NFC is enabled each
 * time it runs, and onError answers the bridge callback with NOT_ENABLED. The same unit can be
 * reused across calls, since it holds no per-call state.
 */
package com.alibaba.ariver.commonability.nfc.jsapi.units;

import com.alibaba.ariver.commonability.core.workflow.WorkflowCondition;
import com.alibaba.ariver.commonability.nfc.NfcErrorCodes;
import com.alibaba.ariver.commonability.nfc.impl.NfcService;
import com.alibaba.ariver.engine.api.bridge.extension.BridgeCallback;
import com.alipay.mobile.framework.MpaasClassInfo;

/**
 * Stops the call with NOT_ENABLED unless the service's NFC enabled.
 */
@MpaasClassInfo(ExportJarName = "unknown", Level = "product", Product = ":com-alibaba-ariver-commonability")
public class NfcEnableUnit extends WorkflowCondition {

    private final NfcService mService;

    public NfcEnableUnit(NfcService service) {
        mService = service;
    }

    @Override
    protected boolean shouldAbort() {
        // The result is negated so that a disabled service means abort; enablement is re-read on
        // every check.
        return !mService.isEnabled();
    }

    @Override
    public void onError(BridgeCallback callback) {
        callback.sendBridgeResponse(NfcErrorCodes.NfcErrorCode.NOT_ENABLED);
    }
}
