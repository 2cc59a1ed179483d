/*
 * A workflow guard for the radio. onProcess does nothing, and onNext passes only when the captured
 * BleService exists and its adapter is present and enabled; otherwise Workflow calls onError.
 */
package com.alibaba.ariver.commonability.bluetooth.workflow;

import com.alibaba.ariver.commonability.bluetooth.ble.BleService;
import com.alibaba.ariver.engine.api.bridge.extension.BridgeCallback;
import com.alibaba.ariver.engine.api.bridge.extension.BridgeResponse;
import com.alibaba.fastjson.JSONObject;
import com.alipay.mobile.framework.MpaasClassInfo;

/**
 * Goes on only while Bluetooth is on; else answers 10001.
 */
@MpaasClassInfo(ExportJarName = "unknown", Level = "product", Product = ":com-alibaba-ariver-commonability")
public class BLEStateUnit implements WorkflowUnit<JSONObject> {

    private final BleService mService;

    private BLEStateUnit(BleService service) {
        mService = service;
    }

    public static BLEStateUnit create(BleService service) {
        return new BLEStateUnit(service);
    }

    @Override
    public void onError(BridgeCallback bridgeCallback) {
        bridgeCallback.sendBridgeResponse(BridgeResponse.newError(10001, "not available"));
    }

    @Override
    public boolean onNext() {
        // A null service also fails here, but in BLEBridgeExtension this unit follows
        // BLEServiceUnit, which answers 10000 first.
        return mService != null && mService.isEnabled();
    }

    @Override
    public void onProcess(JSONObject param, BridgeCallback bridgeCallback) {
    }
}
