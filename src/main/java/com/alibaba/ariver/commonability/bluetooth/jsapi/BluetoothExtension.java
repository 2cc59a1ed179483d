/*
 * Exposes Bluetooth bridge APIs to mini-app pages. Classic Bluetooth work goes through a
 * BluetoothService kept in mBluetoothService, and a per-app switch read by enableBT gates it.
 * Discovery and device-list calls use the service only when the switch is on and the caller passes
 * includeClassic; otherwise they fall back to the BLE superclass. Socket and pairing calls run
 * through a Workflow: service and state units, then a final unit that calls mBluetoothService and
 * answers the bridge callback. openBluetoothAdapter creates the service and attaches mCallback,
 * which pushes socket and discovery events to the active page's render; closeBluetoothAdapter and
 * onFinalized destroy it.
 */
package com.alibaba.ariver.commonability.bluetooth.jsapi;

import android.bluetooth.BluetoothAdapter;
import android.support.annotation.Keep;
import android.text.TextUtils;

import com.alibaba.ariver.commonability.bluetooth.ble.utils.BluetoothHelper;
import com.alibaba.ariver.commonability.bluetooth.bt.BluetoothDeviceMirror;
import com.alibaba.ariver.commonability.bluetooth.bt.BluetoothService;
import com.alibaba.ariver.commonability.bluetooth.bt.BluetoothServiceImpl;
import com.alibaba.ariver.commonability.bluetooth.bt.Response;
import com.alibaba.ariver.commonability.bluetooth.bt.SocketParam;
import com.alibaba.ariver.commonability.bluetooth.bt.api.BluetoothSocketCallback;
import com.alibaba.ariver.commonability.bluetooth.bt.api.OnBondStateListener;
import com.alibaba.ariver.commonability.bluetooth.bt.api.OnSendMessageListener;
import com.alibaba.ariver.commonability.bluetooth.workflow.BLEServiceUnit;
import com.alibaba.ariver.commonability.bluetooth.workflow.BLEStateUnit;
import com.alibaba.ariver.commonability.bluetooth.workflow.SimpleWorkflowUnit;
import com.alibaba.ariver.commonability.bluetooth.workflow.Workflow;
import com.alibaba.ariver.commonability.core.util.Monitor;
import com.alibaba.ariver.commonability.core.util.SwitchConfigUtil;
import com.alibaba.ariver.engine.api.EngineUtils;
import com.alibaba.ariver.engine.api.bridge.extension.BridgeCallback;
import com.alibaba.ariver.engine.api.bridge.extension.BridgeResponse;
import com.alibaba.ariver.engine.api.bridge.extension.annotation.BindingApiContext;
import com.alibaba.ariver.engine.api.bridge.extension.annotation.BindingCallback;
import com.alibaba.ariver.engine.api.bridge.extension.annotation.BindingParam;
import com.alibaba.ariver.engine.api.bridge.extension.annotation.BindingRequest;
import com.alibaba.ariver.engine.api.bridge.model.ApiContext;
import com.alibaba.ariver.kernel.api.annotation.ActionFilter;
import com.alibaba.ariver.kernel.api.annotation.AutoCallback;
import com.alibaba.ariver.kernel.api.annotation.ThreadType;
import com.alibaba.ariver.kernel.common.service.executor.ExecutorType;
import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONObject;
import com.alipay.mobile.framework.MpaasClassInfo;

import java.util.Collection;
import java.util.List;

/**
 * Extends the BLE bridge extension with classic Bluetooth: it overrides the discovery, device-list
 * and adapter lifecycle actions, and adds socket and pairing actions that have no BLE equivalent
 * in the superclass.
 */
@MpaasClassInfo(ExportJarName = "unknown", Level = "product", Product = ":com-alibaba-ariver-commonability")
@Keep
public class BluetoothExtension extends BLEBridgeExtension {

    /**
     * Resolves to "CommonAbility#BluetoothExtension" because getSimpleName drops the package.
     */
    public static final String TAG = "CommonAbility#" + BluetoothExtension.class.getSimpleName();
    /**
     * Null until openBluetoothAdapter runs with the switch on, and null again after
     * closeBluetoothAdapter. Workflow units that dereference it without a check assume the adapter
     * is open.
     */
    private BluetoothService mBluetoothService;
    /**
     * Attached to the service in openBluetoothAdapter. Each callback wraps its fields in a
     * JSONObject under "data", reports a monitor event whose scene names the callback or event,
     * and sends the object to the active page's render. With no app or no active page, the event
     * is built but dropped.
     */
    private BluetoothSocketCallback mCallback = new BluetoothSocketCallback() {

        // Error events carry the numeric code under "reason" and the text under "message".
        // State-change events put the text under "reason" and the code under "status".
        @Override
        public void onError(String socketId, Response.Message message) {
            JSONObject eventData = new JSONObject();
            eventData.put(Key.REASON, message.code);
            eventData.put(Key.MESSAGE, message.message);
            eventData.put(Key.SOCKET_ID, socketId);
            JSONObject param = new JSONObject();
            param.put("data", eventData);
            // Both the monitor report and the render send need an app id and an active page, so
            // both are skipped together rather than sent partially.
            if (getApp() != null && getApp().getActivePage() != null) {
                Monitor.newEvent("1010451")
                        .addParam("response_param", eventData)
                        .addParam("scene", "onError")
                        .addAppId(getApp().getAppId())
                        .report();
                // The fourth argument to sendToRender is null, so no reply from the page is
                // awaited.
                EngineUtils.sendToRender(getApp().getActivePage().getRender(), Key.SOCKET_ERROR, param, null);
            }
        }

        // A single callback covers open and close. isOpen picks the event name, and the same name
        // is used as the monitor scene.
        @Override
        public void onSocketStateChanged(String socketId, boolean isOpen, Response.Message message) {
            JSONObject eventData = new JSONObject();
            eventData.put(Key.SOCKET_ID, socketId);
            // Reason and status are added only for a close that comes with a message; an open
            // event carries just the socket id.
            if (!isOpen && message != null) {
                eventData.put(Key.REASON, message.message);
                eventData.put(Key.STATUS, message.code);
            }
            JSONObject param = new JSONObject();
            param.put("data", eventData);
            if (getApp() != null && getApp().getActivePage() != null) {
                String event;
                // For example, isOpen false gives BluetoothSocketClose, and that string is also
                // reported as the scene.
                if (isOpen) {
                    event = Key.SOCKET_OPEN;
                } else {
                    event = Key.SOCKET_CLOSE;
                }

                Monitor.newEvent("1010451")
                        .addParam("response_param", eventData)
                        .addParam("scene", event)
                        .addAppId(getApp().getAppId())
                        .report();
                EngineUtils.sendToRender(getApp().getActivePage().getRender(), event, param, null);
            }
        }

        // Fired when a socket starts listening, for example a server-side socket waiting for a
        // peer; only the socket id is forwarded.
        @Override
        public void onListening(String socketId) {
            JSONObject eventData = new JSONObject();
            eventData.put(Key.SOCKET_ID, socketId);
            JSONObject param = new JSONObject();
            param.put("data", eventData);
            if (getApp() != null && getApp().getActivePage() != null) {
                Monitor.newEvent("1010451")
                        .addParam("response_param", eventData)
                        .addParam("scene", "onListening")
                        .addAppId(getApp().getAppId())
                        .report();
                EngineUtils.sendToRender(getApp().getActivePage().getRender(), Key.SOCKET_LISTENING, param, null);
            }
        }

        // Incoming socket bytes reach the page as a hex string under "data", so binary payloads
        // survive JSON transport.
        @Override
        public void onMessage(String socketId, byte[] data) {
            JSONObject eventData = new JSONObject();
            eventData.put(Key.SOCKET_ID, socketId);
            // BluetoothHelper.bytesToHexString turns the raw bytes into text. The page has to
            // parse the hex back into bytes itself.
            eventData.put(Key.DATA, BluetoothHelper.bytesToHexString(data));
            JSONObject param = new JSONObject();
            param.put("data", eventData);
            if (getApp() != null && getApp().getActivePage() != null) {
                // Unlike the other callbacks, the monitor gets only the socket id as
                // response_param, so message contents are not put into the report.
                Monitor.newEvent("1010451")
                        .addParam("response_param", socketId)
                        .addParam("scene", "onMessage")
                        .addAppId(getApp().getAppId())
                        .report();
                EngineUtils.sendToRender(getApp().getActivePage().getRender(), Key.SOCKET_MESSAGE, param, null);
            }
        }

        // Sends the whole collection passed in, converted by fastjson, under "devices" each time
        // devices are found.
        @Override
        public void onDeviceFound(Collection<BluetoothDeviceMirror> deviceList) {
            JSONObject eventData = new JSONObject();
            // JSON.toJSON serialises each BluetoothDeviceMirror through its bean properties into a
            // JSON array.
            eventData.put(Key.DEVICES, JSON.toJSON(deviceList));
            JSONObject param = new JSONObject();
            param.put("data", eventData);
            if (getApp() != null && getApp().getActivePage() != null) {
                Monitor.newEvent("1010451")
                        .addParam("scene", "onDeviceFound")
                        .addAppId(getApp().getAppId())
                        .report();
                // The event name is a literal here rather than a Key constant.
                EngineUtils.sendToRender(getApp().getActivePage().getRender(), "bluetoothDeviceFound", param, null);
            }
        }
    };

    /**
     * The classic path needs both the switch and includeClassic. Either one false sends the full
     * request, services included, to the BLE implementation.
     */
    @Override
    @ActionFilter
    @ThreadType(ExecutorType.UI)
    public void startBluetoothDevicesDiscovery(@BindingCallback BridgeCallback bridgeCallback,
                                               @BindingParam("includeClassic") boolean classic,
                                               @BindingParam("services") String services,
                                               @BindingParam("allowDuplicatesKey") final boolean allowDuplicates,
                                               @BindingParam("interval") final int interval,
                                               @BindingApiContext ApiContext apiContext) {
        // The services filter is used only by the superclass path; the classic service gets just
        // allowDuplicates and interval.
        if (enableBT() && classic) {
            Workflow
                    .create(bridgeCallback)
                    .addUnit(BLEServiceUnit.create(getBleService()))
                    .addUnit(BLEStateUnit.create(getBleService()))
                    .addUnit(new SimpleWorkflowUnit() {
                        @Override
                        public void onProcess(JSONObject param, BridgeCallback callback) {
                            // The service reports success or failure as a Response, and its JSON
                            // form becomes the bridge reply.
                            Response response = mBluetoothService.startBluetoothDevicesDiscovery(allowDuplicates, interval);
                            callback.sendJSONResponse(response.toJSONObject());
                        }
                    })
                    .onTrigger();
        } else {
            super.startBluetoothDevicesDiscovery(bridgeCallback, classic, services, allowDuplicates, interval, apiContext);
        }
    }

    /**
     * Mirrors startBluetoothDevicesDiscovery: classic stop only when the switch is on and
     * includeClassic is true, otherwise the BLE stop.
     */
    @Override
    @ActionFilter
    @ThreadType(ExecutorType.UI)
    public void stopBluetoothDevicesDiscovery(@BindingParam("includeClassic") boolean classic,
                                              @BindingCallback BridgeCallback bridgeCallback) {
        // The service and state units are added ahead of the unit that stops discovery, in the
        // same order as every other Workflow here.
        if (enableBT() && classic) {
            Workflow
                    .create(bridgeCallback)
                    .addUnit(BLEServiceUnit.create(getBleService()))
                    .addUnit(BLEStateUnit.create(getBleService()))
                    .addUnit(new SimpleWorkflowUnit() {
                        @Override
                        public void onProcess(JSONObject param, BridgeCallback callback) {
                            Response response = mBluetoothService.stopBluetoothDevicesDiscovery();
                            callback.sendJSONResponse(response.toJSONObject());
                        }
                    })
                    .onTrigger();
        } else {
            super.stopBluetoothDevicesDiscovery(classic, bridgeCallback);
        }
    }

    /**
     * Returns classic devices known to the service when classic is requested and enabled;
     * otherwise the BLE device list from the superclass.
     */
    @Override
    @ActionFilter
    @ThreadType(ExecutorType.UI)
    public void getBluetoothDevices(@BindingParam("includeClassic") boolean classic,
                                    @BindingCallback BridgeCallback bridgeCallback) {
        if (enableBT() && classic) {
            Workflow
                    .create(bridgeCallback)
                    .addUnit(BLEServiceUnit.create(getBleService()))
                    .addUnit(BLEStateUnit.create(getBleService()))
                    .addUnit(new SimpleWorkflowUnit() {
                        @Override
                        public void onProcess(JSONObject param, BridgeCallback callback) {
                            // A null collection leaves "devices" out of the reply entirely instead
                            // of sending an empty array.
                            Collection<BluetoothDeviceMirror> devices = mBluetoothService.getBluetoothDevices();
                            if (devices != null) {
                                param.put(Key.DEVICES, JSON.toJSON(devices));
                            }
                            // The reply is the param object that the workflow handed to this unit,
                            // with the devices added to it.
                            callback.sendJSONResponse(param);
                        }
                    })
                    .onTrigger();
        } else {
            super.getBluetoothDevices(classic, bridgeCallback);
        }
    }

    /**
     * type defaults to "rfcomm". portOrChannel binds from either the "port" or the "channel" key
     * and is -1 when neither is given.
     */
    @ActionFilter
    @ThreadType(ExecutorType.UI)
    public void createBluetoothSocket(@BindingApiContext ApiContext apiContext,
                                      @BindingRequest JSONObject params,
                                      @BindingCallback BridgeCallback bridgeCallback,
                                      @BindingParam(value = Key.TYPE, stringDefault = "rfcomm") String type,
                                      @BindingParam(Key.SOCKET_ID) String socketId,
                                      @BindingParam(Key.DEVICE_ID) String deviceId,
                                      @BindingParam(value = {Key.PORT, Key.CHANNEL}, intDefault = -1) int portOrChannel,
                                      @BindingParam(Key.AUTH) boolean auth,
                                      @BindingParam(Key.ENCRYPT) boolean encrypt,
                                      @BindingParam(Key.UUID) String uuid
    ) {
        if (enableBT()) {
            // checkBluetoothAddress accepts only the colon-separated uppercase form such as
            // "00:11:22:AA:BB:CC", and rejects null, so deviceId is checked before any work
            // starts.
            if (TextUtils.isEmpty(type) || !BluetoothAdapter.checkBluetoothAddress(deviceId)) {
                bridgeCallback.sendBridgeResponse(BridgeResponse.INVALID_PARAM);
                return;
            }
            // SocketParam collects transport options only. deviceId and socketId are passed
            // separately to createBluetoothSocket.
            final SocketParam param = SocketParam.Builder.create()
                    .setType(type)
                    .setAuth(auth)
                    .setPortOrChannel(portOrChannel)
                    .setUUID(uuid)
                    .setEncrypt(encrypt)
                    .build();
            // analyse receives the app id, the raw request and the action name before the units
            // are added.
            Workflow.create(bridgeCallback)
                    .analyse(apiContext.getAppId(), params, "createBluetoothSocket")
                    .addUnit(BLEServiceUnit.create(getBleService()))
                    .addUnit(BLEStateUnit.create(getBleService()))
                    .addUnit(new SimpleWorkflowUnit() {
                        @Override
                        public void onProcess(JSONObject object, BridgeCallback callback) {
                            // socketId is forwarded unchecked, so the service decides how an empty
                            // or null id is handled.
                            Response response = mBluetoothService.createBluetoothSocket(deviceId, socketId, param);
                            callback.sendJSONResponse(response.toJSONObject());
                        }
                    })
                    .onTrigger();
        } else {
            // With the switch off there is no BLE fallback for sockets, so the call is refused
            // outright.
            bridgeCallback.sendBridgeResponse(BridgeResponse.FORBIDDEN_ERROR);
        }
    }

    /**
     * Unlike createBluetoothSocket, no switch check happens here. A null mBluetoothService inside
     * the unit, as when the adapter is closed or the switch is off, produces FORBIDDEN_ERROR
     * instead.
     */
    @ActionFilter
    @ThreadType(ExecutorType.IO)
    public void writeBluetoothSocketValue(@BindingApiContext ApiContext apiContext,
                                          @BindingRequest JSONObject param,
                                          @BindingCallback BridgeCallback bridgeCallback,
                                          @BindingParam(Key.DATA) byte[] data,
                                          @BindingParam(Key.SOCKET_ID) String socketId) {
        // An empty payload is rejected as well as a missing one, so a zero-length write never
        // reaches the service.
        if (data == null || data.length == 0 || TextUtils.isEmpty(socketId)) {
            bridgeCallback.sendBridgeResponse(BridgeResponse.INVALID_PARAM);
            return;
        }
        Workflow.create(bridgeCallback)
                .analyse(apiContext.getAppId(), param, "writeBluetoothSocketValue")
                .addUnit(BLEServiceUnit.create(getBleService()))
                .addUnit(BLEStateUnit.create(getBleService()))
                .addUnit(new SimpleWorkflowUnit() {
                    @Override
                    public void onProcess(JSONObject object, BridgeCallback callback) {
                        // Checked inside the unit, not up front, so the service and state units
                        // run before this test.
                        if (mBluetoothService == null) {
                            callback.sendBridgeResponse(BridgeResponse.FORBIDDEN_ERROR);
                            return;
                        }
                        // The write result arrives asynchronously through the listener, and the
                        // bridge is answered only when it fires.
                        mBluetoothService.write(socketId, data, new OnSendMessageListener() {
                            @Override
                            public void onSendMessage(String socketId, boolean result, Response response) {
                                callback.sendJSONResponse(response.toJSONObject());
                            }
                        });
                    }
                })
                .onTrigger();
    }

    /**
     * Closes a socket by id on an IO thread. Like the write action, it relies on the service
     * existing rather than on enableBT.
     */
    @ActionFilter
    @ThreadType(ExecutorType.IO)
    public void closeBluetoothSocket(@BindingApiContext ApiContext apiContext,
                                     @BindingRequest JSONObject param,
                                     @BindingCallback BridgeCallback bridgeCallback,
                                     @BindingParam(Key.SOCKET_ID) final String socketId) {
        // An empty or null socket id is rejected before the workflow starts.
        if (TextUtils.isEmpty(socketId)) {
            bridgeCallback.sendBridgeResponse(BridgeResponse.INVALID_PARAM);
            return;
        }
        Workflow.create(bridgeCallback)
                .analyse(apiContext.getAppId(), param, "closeBluetoothSocket")
                .addUnit(BLEServiceUnit.create(getBleService()))
                .addUnit(BLEStateUnit.create(getBleService()))
                .addUnit(new SimpleWorkflowUnit() {
                    @Override
                    public void onProcess(JSONObject object, BridgeCallback callback) {
                        // Without a live service there is no socket to close, so the caller gets
                        // FORBIDDEN_ERROR rather than a service response.
                        if (mBluetoothService == null) {
                            callback.sendBridgeResponse(BridgeResponse.FORBIDDEN_ERROR);
                            return;
                        }
                        // The reply is the Response from closeBluetoothSocket, turned into JSON;
                        // any close event also goes to the page through mCallback.
                        Response response = mBluetoothService.closeBluetoothSocket(socketId);
                        callback.sendJSONResponse(response.toJSONObject());
                    }
                })
                .onTrigger();
    }

    /**
     * Connects a socket created earlier by createBluetoothSocket, identified only by socketId.
     */
    @ActionFilter
    @ThreadType(ExecutorType.UI)
    public void connectBluetoothSocket(@BindingApiContext ApiContext apiContext,
                                       @BindingRequest JSONObject param,
                                       @BindingCallback BridgeCallback bridgeCallback,
                                       @BindingParam(Key.SOCKET_ID) final String socketId) {
        // The switch is checked first, so a disabled app gets FORBIDDEN_ERROR even when socketId
        // is also empty.
        if (enableBT()) {
            if (TextUtils.isEmpty(socketId)) {
                bridgeCallback.sendBridgeResponse(BridgeResponse.INVALID_PARAM);
                return;
            }
            Workflow
                    .create(bridgeCallback)
                    .analyse(apiContext.getAppId(), param, "connectBluetoothSocket")
                    .addUnit(BLEServiceUnit.create(getBleService()))
                    .addUnit(BLEStateUnit.create(getBleService()))
                    .addUnit(new SimpleWorkflowUnit() {
                        @Override
                        public void onProcess(JSONObject object, BridgeCallback callback) {
                            // connect returns a Response straight away. Open, close or error
                            // events later reach the page through mCallback.
                            Response response = mBluetoothService.connect(socketId);
                            callback.sendJSONResponse(response.toJSONObject());
                        }
                    })
                    .onTrigger();
        } else {
            bridgeCallback.sendBridgeResponse(BridgeResponse.FORBIDDEN_ERROR);
        }
    }

    // Classic Bluetooth support is controlled by a per-app config switch; it defaults to on for one app only.
    private boolean enableBT() {
        // The switch is read again on each call. Without an app the result is false and no config
        // lookup is made.
        return getApp() == null ? false : SwitchConfigUtil.getConfigBoolean(getApp().getAppId(), "ta_bluetooth_support",
            TextUtils.equals(getApp().getAppId(),"YOUR_APP_ID")
        );
    }

    /**
     * Same routing as getBluetoothDevices, but it lists devices the service reports as connected.
     */
    @Override
    @ActionFilter
    @ThreadType(ExecutorType.UI)
    public void getConnectedBluetoothDevices(@BindingParam("includeClassic") boolean classic,
                                             @BindingCallback BridgeCallback bridgeCallback) {
        if (enableBT() && classic) {
            Workflow
                    .create(bridgeCallback)
                    .addUnit(BLEServiceUnit.create(getBleService()))
                    .addUnit(BLEStateUnit.create(getBleService()))
                    .addUnit(new SimpleWorkflowUnit() {
                        @Override
                        public void onProcess(JSONObject param, BridgeCallback callback) {
                            // A null list leaves "devices" out of the reply, as in
                            // getBluetoothDevices.
                            List<BluetoothDeviceMirror> devices = mBluetoothService.getConnectedDevices();
                            if (devices != null) {
                                param.put(Key.DEVICES, JSON.toJSON(devices));
                            }
                            callback.sendJSONResponse(param);
                        }
                    })
                    .onTrigger();
        } else {
            super.getConnectedBluetoothDevices(classic, bridgeCallback);
        }
    }

    /**
     * timeout is in seconds, 20 when absent, and pin is passed to the service as raw bytes,
     * possibly null.
     */
    @ActionFilter
    @ThreadType(ExecutorType.IO)
    public void makeBluetoothPair(@BindingApiContext ApiContext apiContext,
                                  @BindingRequest JSONObject param,
                                  @BindingParam(Key.DEVICE_ID) final String deviceId,
                                  @BindingParam(Key.PIN) final byte[] pin,
                                  @BindingParam(value = Key.TIMEOUT, intDefault = 20) final int timeout,
                                  @BindingCallback BridgeCallback bridgeCallback) {
        // Only the address format is checked here; whether the device exists or is in range is
        // left to the service.
        if (!BluetoothAdapter.checkBluetoothAddress(deviceId)) {
            bridgeCallback.sendBridgeResponse(BridgeResponse.INVALID_PARAM);
            return;
        }
        Workflow
                .create(bridgeCallback)
                .analyse(apiContext.getAppId(), param, "makeBluetoothPair")
                .addUnit(BLEServiceUnit.create(getBleService()))
                .addUnit(BLEStateUnit.create(getBleService()))
                .addUnit(new SimpleWorkflowUnit() {
                    @Override
                    public void onProcess(JSONObject object, BridgeCallback callback) {
                        if (mBluetoothService == null) {
                            callback.sendBridgeResponse(BridgeResponse.FORBIDDEN_ERROR);
                            return;
                        }
                        // Seconds are converted to milliseconds, so the default 20 becomes 20000.
                        // The reply is sent when the bond listener reports a state change.
                        mBluetoothService.makeBluetoothPair(deviceId, pin, timeout * 1000, new OnBondStateListener() {
                            @Override
                            public void onBondStateChanged(String address, Response response) {
                                callback.sendJSONResponse(response.toJSONObject());
                            }
                        });
                    }
                })
                .onTrigger();
    }

    /**
     * Cancels a pairing by device address. It has the same address check and service null check as
     * makeBluetoothPair.
     */
    @ActionFilter
    @ThreadType(ExecutorType.IO)
    public void cancelBluetoothPair(@BindingApiContext ApiContext apiContext,
                                    @BindingRequest JSONObject param,
                                    @BindingParam(Key.DEVICE_ID) final String deviceId,
                                    @BindingCallback BridgeCallback bridgeCallback) {
        // A malformed or null address is rejected before any workflow unit runs.
        if (!BluetoothAdapter.checkBluetoothAddress(deviceId)) {
            bridgeCallback.sendBridgeResponse(BridgeResponse.INVALID_PARAM);
            return;
        }
        Workflow
                .create(bridgeCallback)
                .analyse(apiContext.getAppId(), param, "cancelBluetoothPair")
                .addUnit(BLEServiceUnit.create(getBleService()))
                .addUnit(BLEStateUnit.create(getBleService()))
                .addUnit(new SimpleWorkflowUnit() {
                    @Override
                    public void onProcess(JSONObject object, BridgeCallback callback) {
                        if (mBluetoothService == null) {
                            callback.sendBridgeResponse(BridgeResponse.FORBIDDEN_ERROR);
                            return;
                        }
                        // The bridge callback is answered from the bond listener, not from the
                        // return of cancelBluetoothPair.
                        mBluetoothService.cancelBluetoothPair(deviceId, new OnBondStateListener() {
                            @Override
                            public void onBondStateChanged(String address, Response response) {
                                callback.sendJSONResponse(response.toJSONObject());
                            }
                        });
                    }
                })
                .onTrigger();
    }

    /**
     * Takes no request parameters, so analyse below receives null instead of a request object.
     */
    @ActionFilter
    @ThreadType(ExecutorType.IO)
    public void getBluetoothPairs(@BindingApiContext ApiContext apiContext,
                                  @BindingCallback BridgeCallback bridgeCallback) {
        Workflow
                .create(bridgeCallback)
                .analyse(apiContext.getAppId(), null, "getBluetoothPairs")
                .addUnit(BLEServiceUnit.create(getBleService()))
                .addUnit(BLEStateUnit.create(getBleService()))
                .addUnit(new SimpleWorkflowUnit() {
                    @Override
                    public void onProcess(JSONObject object, BridgeCallback callback) {
                        if (mBluetoothService == null) {
                            callback.sendBridgeResponse(BridgeResponse.FORBIDDEN_ERROR);
                            return;
                        }
                        JSONObject data = new JSONObject();
                        // getBluetoothPairs is put in as returned under the literal key "devices",
                        // the same string as Key.DEVICES.
                        data.put("devices", mBluetoothService.getBluetoothPairs());
                        callback.sendJSONResponse(data);
                    }
                })
                .onTrigger();
    }

    /**
     * Creates the classic service before delegating, so BLE and classic setup share one call. The
     * BridgeResponse comes from the superclass.
     */
    @Override
    @ActionFilter
    @AutoCallback
    @ThreadType(ExecutorType.UI)
    public BridgeResponse openBluetoothAdapter(@BindingParam("autoClose") boolean autoClose,
                                               @BindingApiContext ApiContext apiContext) {
        // The service is created once and the socket callback is attached before the adapter is
        // opened. Every classic path below reads mBluetoothService; closeBluetoothAdapter clears it.
        if (enableBT() && mBluetoothService == null) {
            mBluetoothService = new BluetoothServiceImpl();
            mBluetoothService.onCreate(apiContext.getAppContext());
            mBluetoothService.setBluetoothCallback(mCallback);
        }
        // The superclass open always runs, whether or not the switch is on and whether or not a
        // service already existed.
        return super.openBluetoothAdapter(autoClose, apiContext);
    }

    /**
     * Tears down the classic service before the BLE close in the superclass.
     */
    @Override
    @ActionFilter
    @AutoCallback
    @ThreadType(ExecutorType.UI)
    public BridgeResponse closeBluetoothAdapter() {
        // A second close with the field already null skips the teardown.
        if (enableBT() && mBluetoothService != null) {
            mBluetoothService.onDestroy();
            // A destroyed service has no context left, so the next open makes a new one.
            mBluetoothService = null;
        }
        // The superclass close runs and its response is returned even when no classic service
        // existed.
        return super.closeBluetoothAdapter();
    }

    /**
     * With the switch on, the answer comes only from the classic service's discovery state and
     * ignores BLE discovery.
     */
    @Override
    protected boolean isDiscovering() {
        return enableBT() ? mBluetoothService.isDiscovery() : super.isDiscovering();
    }

    /**
     * The superclass finalizer runs first, then the classic service is destroyed if one is still
     * held.
     */
    @Override
    public void onFinalized() {
        super.onFinalized();
        // The field is not cleared here, unlike in closeBluetoothAdapter.
        if (enableBT() && mBluetoothService != null)
            mBluetoothService.onDestroy();
    }

    /**
     * Holds the request keys read by the actions, the field names in replies and the event names
     * sent to the render.
     */
    @MpaasClassInfo(ExportJarName = "unknown", Level = "product", Product = ":com-alibaba-ariver-commonability")
    public static class Key {

        static final String MESSAGE = "message";
        static final String SOCKET_ID = "socketId";
        /**
         * These five names are the events mCallback dispatches to the page for socket messages,
         * listening, close, open and error.
         */
        static final String SOCKET_MESSAGE = "BluetoothSocketMessage";
        static final String SOCKET_LISTENING = "BluetoothSocketListening";
        static final String SOCKET_CLOSE = "BluetoothSocketClose";
        static final String SOCKET_OPEN = "BluetoothSocketOpen";
        static final String SOCKET_ERROR = "BluetoothSocketError";
        static final String DATA = "data";
        static final String REASON = "reason";
        static final String STATUS = "status";
        static final String DEVICES = "devices";
        static final String DEVICE_ID = "deviceId";
        static final String TYPE = "type";
        /**
         * PORT and CHANNEL are alternative keys for the same portOrChannel parameter of
         * createBluetoothSocket.
         */
        static final String PORT = "port";
        static final String CHANNEL = "channel";
        static final String AUTH = "auth";
        static final String ENCRYPT = "encrypt";
        static final String UUID = "uuid";
        static final String PIN = "pin";
        /**
         * The value under this key is read as seconds; makeBluetoothPair multiplies it by 1000.
         */
        static final String TIMEOUT = "timeout";

    }

}
