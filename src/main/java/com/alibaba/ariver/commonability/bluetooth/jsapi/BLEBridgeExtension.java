/*
 * Serves the BLE JS calls from one BleService per extension instance. openBluetoothAdapter makes
 * it when Bluetooth is on, and closeBluetoothAdapter and onFinalized destroy it. Every other call
 * builds a Workflow whose guard units check the service (and, for discovery, that Bluetooth is on)
 * before the last unit uses mBleService and answers. Found devices reach the page as
 * bluetoothDeviceFound events sent to the active page's render.
 */
package com.alibaba.ariver.commonability.bluetooth.jsapi;

import android.bluetooth.BluetoothAdapter;

import com.alibaba.ariver.app.api.App;
import com.alibaba.ariver.commonability.bluetooth.ble.BleService;
import com.alibaba.ariver.commonability.bluetooth.bt.BluetoothDeviceMirror;
import com.alibaba.ariver.commonability.bluetooth.bt.api.OnDeviceFoundListener;
import com.alibaba.ariver.commonability.bluetooth.workflow.BLEServiceUnit;
import com.alibaba.ariver.commonability.bluetooth.workflow.BLEStateUnit;
import com.alibaba.ariver.commonability.bluetooth.workflow.SimpleWorkflowUnit;
import com.alibaba.ariver.commonability.bluetooth.workflow.Workflow;
import com.alibaba.ariver.engine.api.EngineUtils;
import com.alibaba.ariver.engine.api.bridge.extension.BridgeCallback;
import com.alibaba.ariver.engine.api.bridge.extension.BridgeResponse;
import com.alibaba.ariver.engine.api.bridge.model.ApiContext;
import com.alibaba.ariver.kernel.api.extension.bridge.BridgeExtension;
import com.alibaba.ariver.kernel.api.node.NodeAware;
import com.alibaba.ariver.kernel.api.security.Permission;
import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONObject;
import com.alipay.mobile.framework.MpaasClassInfo;

import java.lang.ref.WeakReference;
import java.util.ArrayList;
import java.util.Collection;

/**
 * The Bluetooth JS API's adapter and low-energy discovery, on which the classic calls of
 * BluetoothExtension build. The adapter must be opened before the other calls (10000 otherwise)
 * and Bluetooth must be on (10001 otherwise).
 */
@MpaasClassInfo(ExportJarName = "unknown", Level = "product", Product = ":com-alibaba-ariver-commonability")
public class BLEBridgeExtension implements BridgeExtension, NodeAware<App> {

    /**
     * Weak, so the extension does not keep the App alive; getApp returns null once it is gone or
     * was never set.
     */
    private WeakReference<App> mApp;
    /**
     * Null until openBluetoothAdapter succeeds, and again after close. The guard units are built
     * from its value at call time.
     */
    private BleService mBleService;

    public void startBluetoothDevicesDiscovery(BridgeCallback bridgeCallback, boolean classic, String services,
                                               final boolean allowDuplicates, int interval, ApiContext apiContext) {
        // getBleService is read when the units are built. A null service makes BLEServiceUnit
        // answer 10000, and the scan unit is never reached.
        Workflow.create(bridgeCallback)
                .addUnit(BLEServiceUnit.create(getBleService()))
                .addUnit(BLEStateUnit.create(getBleService()))
                .addUnit(new SimpleWorkflowUnit() {
                    @Override
                    public void onProcess(JSONObject param, BridgeCallback callback) {
                        // The flag and the listener replace those of any scan already running,
                        // since startScan stops it first.
                        boolean started = mBleService.startScan(allowDuplicates, new OnDeviceFoundListener() {
                            @Override
                            public void onDeviceFound(Collection<BluetoothDeviceMirror> deviceList) {
                                // Results arriving after the App is released, or with no active
                                // page, are dropped, not queued.
                                App app = getApp();
                                if (app != null && app.getActivePage() != null) {
                                    JSONObject data = new JSONObject();
                                    // Each event carries {data: {devices: [...]}}, a one-item list
                                    // per reported result.
                                    data.put("devices", JSON.toJSON(deviceList));
                                    JSONObject event = new JSONObject();
                                    event.put("data", data);
                                    EngineUtils.sendToRender(app.getActivePage().getRender(), "bluetoothDeviceFound", event, null);
                                }
                            }
                        });
                        // Answers as soon as the scan is started; devices come later as events.
                        callback.sendBridgeResponse(started ? BridgeResponse.SUCCESS : BridgeResponse.UNKNOWN_ERROR);
                    }
                })
                .onTrigger();
    }

    public void stopBluetoothDevicesDiscovery(boolean classic, BridgeCallback bridgeCallback) {
        // Only the open check applies here, so stopping works even with Bluetooth turned off.
        Workflow.create(bridgeCallback)
                .addUnit(BLEServiceUnit.create(getBleService()))
                .addUnit(new SimpleWorkflowUnit() {
                    @Override
                    public void onProcess(JSONObject param, BridgeCallback callback) {
                        mBleService.stopScan();
                        callback.sendBridgeResponse(BridgeResponse.SUCCESS);
                    }
                })
                .onTrigger();
    }

    public void getBluetoothDevices(boolean classic, BridgeCallback bridgeCallback) {
        Workflow.create(bridgeCallback)
                .addUnit(BLEServiceUnit.create(getBleService()))
                .addUnit(new SimpleWorkflowUnit() {
                    @Override
                    public void onProcess(JSONObject param, BridgeCallback callback) {
                        // The list holds every device found since the adapter was opened, not only
                        // by the current scan, in first-seen order. It is added to the workflow's
                        // shared param, which is sent as the response.
                        param.put("devices", JSON.toJSON(mBleService.getDevices()));
                        callback.sendJSONResponse(param);
                    }
                })
                .onTrigger();
    }

    /**
     * Low-energy connections are not made by this API, so the list is empty once the adapter is open.
     */
    public void getConnectedBluetoothDevices(boolean classic, BridgeCallback bridgeCallback) {
        Workflow.create(bridgeCallback)
                .addUnit(BLEServiceUnit.create(getBleService()))
                .addUnit(new SimpleWorkflowUnit() {
                    @Override
                    public void onProcess(JSONObject param, BridgeCallback callback) {
                        param.put("devices", new ArrayList<>());
                        callback.sendJSONResponse(param);
                    }
                })
                .onTrigger();
    }

    public BridgeResponse openBluetoothAdapter(boolean autoClose, ApiContext apiContext) {
        BluetoothAdapter adapter = BluetoothAdapter.getDefaultAdapter();
        // Bluetooth must be on to open; a device with no adapter gets the same 10001.
        if (adapter == null || !adapter.isEnabled()) {
            return BridgeResponse.newError(10001, "not available");
        }
        // Opening again keeps the existing service, with its running scan and found devices.
        if (mBleService == null) {
            mBleService = new BleService(adapter);
        }
        return BridgeResponse.SUCCESS;
    }

    public BridgeResponse closeBluetoothAdapter() {
        // Destroying stops the scan and releases the scanner; closing when not open still
        // succeeds.
        if (mBleService != null) {
            mBleService.destroy();
            mBleService = null;
        }
        return BridgeResponse.SUCCESS;
    }

    protected boolean isDiscovering() {
        // False when the adapter is not open.
        return mBleService != null && mBleService.isScanning();
    }

    protected BleService getBleService() {
        return mBleService;
    }

    protected App getApp() {
        return mApp == null ? null : mApp.get();
    }

    @Override
    public void setNode(WeakReference<App> node) {
        mApp = node;
    }

    @Override
    public Class<App> getNodeType() {
        return App.class;
    }

    @Override
    public void onInitialized() {
    }

    @Override
    public void onFinalized() {
        // Closing here stops the scan when the App goes away.
        closeBluetoothAdapter();
    }

    @Override
    public Permission permit() {
        return null;
    }
}
