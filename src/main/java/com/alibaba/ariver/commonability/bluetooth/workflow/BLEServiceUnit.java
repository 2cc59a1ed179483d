/*
 * A workflow guard for the open adapter. It holds the BleService passed to create and does nothing
 * in onProcess. Its onNext reports whether that service exists, so Workflow calls onError when
 * openBluetoothAdapter has not run.
 */
package com.alibaba.ariver.commonability.bluetooth.workflow;

import com.alibaba.ariver.commonability.bluetooth.ble.BleService;
import com.alibaba.ariver.engine.api.bridge.extension.BridgeCallback;
import com.alibaba.ariver.engine.api.bridge.extension.BridgeResponse;
import com.alibaba.fastjson.JSONObject;
import com.alipay.mobile.framework.MpaasClassInfo;

/**
 * Goes on only when the adapter was opened (openBluetoothAdapter); else answers 10000.
 */
@MpaasClassInfo(ExportJarName = "unknown", Level = "product", Product = ":com-alibaba-ariver-commonability")
public class BLEServiceUnit implements WorkflowUnit<JSONObject> {

    private final BleService mService;

    private BLEServiceUnit(BleService service) {
        mService = service;
    }

    /**
     * The service is captured here, so opening the adapter after the workflow is built does not
     * change the outcome.
     */
    public static BLEServiceUnit create(BleService service) {
        return new BLEServiceUnit(service);
    }

    @Override
    public void onError(BridgeCallback bridgeCallback) {
        bridgeCallback.sendBridgeResponse(BridgeResponse.newError(10000, "not init"));
    }

    @Override
    public boolean onNext() {
        return mService != null;
    }

    @Override
    public void onProcess(JSONObject param, BridgeCallback bridgeCallback) {
    }
}
