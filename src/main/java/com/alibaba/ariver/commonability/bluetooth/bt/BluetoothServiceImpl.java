/*
 * Coordinates classic Bluetooth discovery, pairing and socket connections for callers that address
 * sockets by an id they choose. One BluetoothSocketService is kept per socket id in a concurrent
 * map. Every device, connection and socket event passes through a logging wrapper around the
 * caller's callback. onCreate prepares the discovery, connection and bond receivers and registers
 * the last two; the discovery receiver listens only while a discovery runs. setBluetoothCallback
 * must be called before write, createBluetoothSocket, connect or closeBluetoothSocket, since they
 * report errors through mCallback. A socket goes from createBluetoothSocket to connect to write,
 * and leaves the map on closeBluetoothSocket, on a disconnect event for its device, or on
 * onDestroy.
 */
package com.alibaba.ariver.commonability.bluetooth.bt;

import android.bluetooth.BluetoothAdapter;
import android.bluetooth.BluetoothDevice;
import android.content.Context;
import android.os.Build;
import android.support.annotation.NonNull;
import android.support.annotation.WorkerThread;
import android.text.TextUtils;

import com.alibaba.ariver.commonability.bluetooth.ble.utils.BluetoothHelper;
import com.alibaba.ariver.commonability.bluetooth.bt.api.BluetoothSocketCallback;
import com.alibaba.ariver.commonability.bluetooth.bt.api.OnBondStateListener;
import com.alibaba.ariver.commonability.bluetooth.bt.api.OnSendMessageListener;
import com.alibaba.ariver.commonability.bluetooth.bt.task.BluetoothSocketService;
import com.alibaba.ariver.kernel.common.utils.RVLogger;
import com.alibaba.fastjson.JSON;
import com.alipay.mobile.framework.MpaasClassInfo;

import java.util.ArrayList;
import java.util.Collection;
import java.util.List;
import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;
import java.util.concurrent.atomic.AtomicBoolean;

/**
 * Bluetooth service.
 */
@MpaasClassInfo(ExportJarName = "unknown", Level = "product", Product = ":com-alibaba-ariver-commonability")
public class BluetoothServiceImpl implements BluetoothService {

    private static final String TAG = "CommonAbility#BluetoothServiceImpl";

    /**
     * the collection of Bluetooth socket service
     */
    private Map<String, BluetoothSocketService> mSocketServiceManager = new ConcurrentHashMap<>();

    /**
     * BluetoothAdapter that can use to scan device, create bonds.
     */
    private BluetoothAdapter mBluetoothAdapter;
    /**
     * Receiver of bluetooth discovery
     */
    private BluetoothDiscoveryReceiver mDiscoveryReceiver;
    /**
     * Receiver of bluetooth connection events
     */
    private BluetoothConnectionReceiver mConnectionReceiver;
    /**
     * Receiver of bluetooth bond events
     */
    private BluetoothBondReceiver mBondReceiver;
    /**
     * Bluetooth device discovery, pair and connect callback
     */
    private BluetoothSocketCallback mCallback;

    /**
     * Stored by the first onCreate and used for the location permission check, so
     * startBluetoothDevicesDiscovery needs onCreate to have run first.
     */
    private Context mContext;

    /**
     * True from the end of a completed onCreate until the next onDestroy; it keeps repeated
     * onCreate calls from initializing and registering the receivers twice.
     */
    private AtomicBoolean mInitialized;

    /**
     * Initialize
     */
    { mBluetoothAdapter = BluetoothAdapter.getDefaultAdapter(); }
    { mDiscoveryReceiver = new BluetoothDiscoveryReceiver(); }
    { mConnectionReceiver = new BluetoothConnectionReceiver(); }
    { mBondReceiver = new BluetoothBondReceiver(); }
    { mInitialized = new AtomicBoolean(false); }


    /**
     * Initializes the receivers once; later calls are ignored until onDestroy.
     * @param context context
     */
    @Override
    public void onCreate(@NonNull Context context) {
        if (mInitialized.get()) {
            return;
        }
        mContext = context;
        // init
        mDiscoveryReceiver.onCreate(mContext);
        mConnectionReceiver.onCreate(mContext);
        mBondReceiver.onCreate(mContext);
        // register resource
        mConnectionReceiver.registerReceiver();
        // Only the connection and bond receivers start listening here; the discovery receiver is
        // registered on demand in startBluetoothDevicesDiscovery, together with its duplicate and
        // interval settings.
        mBondReceiver.registerReceiver();

        // Set last, so the flag reads true only once every receiver has been prepared.
        mInitialized.set(true);
    }

    /**
     * Set the internal callback in the BluetoothService. When the associated event occurs,
     * the interface callback will be called back.
     * @param callback callback
     */
    @Override
    public void setBluetoothCallback(BluetoothSocketCallback callback) {
        // The wrapper is stored and shared, not the raw callback, so every event is logged and
        // disconnect events also clean up the socket map. Socket services receive the wrapper
        // current when createBluetoothSocket runs, and this method does not update services
        // already in the map.
        this.mCallback = createCallbackWrapper(callback);
        mDiscoveryReceiver.setOnDeviceFoundListener(mCallback);
        mConnectionReceiver.setOnDeviceConnectionListener(mCallback);
    }

    @Override
    @WorkerThread
    public void write(@NonNull String socketId, @NonNull byte[] data, OnSendMessageListener listener) {
        BluetoothSocketService service = mSocketServiceManager.get(socketId);
        // An unknown or already closed id is reported twice: once to the shared callback and once
        // to the per-call listener, which therefore must not be null.
        if (service == null) {
            mCallback.onError(socketId, Response.SOCKET_NO_EXISTED);
            listener.onSendMessage(socketId, false, Response.error(Response.SOCKET_NO_EXISTED));
        } else {
            service.write(data, listener);
        }
    }

    @Override
    @WorkerThread
    public Response createBluetoothSocket(@NonNull String deviceAddress,
                                          @NonNull String socketId, @NonNull SocketParam params) {

        // Ids must be unique; a second create with the same id leaves the existing service
        // untouched and returns SOCKET_EXISTED.
        if (mSocketServiceManager.get(socketId) != null) {
            mCallback.onError(socketId, Response.SOCKET_EXISTED);
            return Response.error(Response.SOCKET_EXISTED);
        }

        // The service is only configured here; no connection is opened until connect is called
        // with the same id.
        BluetoothSocketService service = new BluetoothSocketService(socketId);
        service.setCallback(mCallback);
        service.setParam(deviceAddress, params);
        mSocketServiceManager.put(socketId, service);

        return Response.success();
    }

    @Override
    public Collection<BluetoothDeviceMirror> getBluetoothDevices() {
        return mDiscoveryReceiver.getDeviceMirrors();
    }

    @Override
    public List<BluetoothDeviceMirror> getConnectedDevices() {
        List<BluetoothDeviceMirror> devices = new ArrayList<>();
        for (BluetoothSocketService service : mSocketServiceManager.values()) {
            // Only services that already hold a socket with a remote device and report isConnected
            // are listed, so created but never connected sockets are skipped.
            if (service.getBluetoothSocket() != null &&
                    service.getBluetoothSocket().getRemoteDevice() != null) {
                BluetoothDevice device = service.getBluetoothSocket().getRemoteDevice();
                if (service.isConnected()) {
                    devices.add(BluetoothDeviceMirror.createMirror(device));
                }
            }
        }
        return devices;
    }

    @Override
    public void makeBluetoothPair(String address, byte[] pin, int timeout,
                                  OnBondStateListener listener) {
        // checkBluetoothAddress accepts only the upper-case colon-separated form, so
        // "00:11:22:AA:BB:CC" passes while "00:11:22:aa:bb:cc" is answered with DEVICE_NOT_FOUND
        // through the listener without touching the adapter.
        BluetoothDevice device = BluetoothAdapter.checkBluetoothAddress(address)
                ? mBluetoothAdapter.getRemoteDevice(address) : null;
        if (device == null) {
            listener.onBondStateChanged(address, Response.error(Response.DEVICE_NOT_FOUND));
            return;
        }
        mBondReceiver.makeBluetoothPair(device, pin, timeout, listener);
    }

    @Override
    public void cancelBluetoothPair(String address, OnBondStateListener listener) {
        // Same address check as makeBluetoothPair; both outcomes reach the caller through the
        // listener, not a return value.
        BluetoothDevice device = BluetoothAdapter.checkBluetoothAddress(address)
                ? mBluetoothAdapter.getRemoteDevice(address) : null;
        if (device == null) {
            listener.onBondStateChanged(address, Response.error(Response.DEVICE_NOT_FOUND));
            return;
        }
        mBondReceiver.cancelBluetoothPair(device, listener);
    }

    @Override
    public List<BluetoothDeviceMirror> getBluetoothPairs() {
        return mBondReceiver.getBluetoothPairs();
    }

    /**
     * Return discovery status
     */
    @Override
    public boolean isDiscovery() {
        return mBluetoothAdapter.isDiscovering();
    }

    /**
     * According to the socket id, find the SocketService instance and connect to bluetooth device.
     * @param socketId    socket id
     */
    @Override
    @WorkerThread
    public Response connect(@NonNull String socketId) {
        BluetoothSocketService service = mSocketServiceManager.get(socketId);
        if (service == null) {
            mCallback.onError(socketId, Response.SOCKET_NO_EXISTED);
            return Response.error(Response.SOCKET_NO_EXISTED);
        } else if (service.getBluetoothSocket() != null &&
                service.getBluetoothSocket().isConnected()) {
            // An already connected socket is not reconnected; the call just succeeds.
            return Response.success();
        }

        // A running discovery is stopped first, which also unregisters the discovery receiver, so
        // found-device events stop once a connect starts.
        if (mBluetoothAdapter.isDiscovering()) {
            stopBluetoothDevicesDiscovery();
        }

        service.connect();
        // Success here only means service.connect returned without throwing.
        return Response.success();
    }

    @Override
    @WorkerThread
    public Response closeBluetoothSocket(@NonNull String socketId) {
        // The service is removed from the map before it is destroyed, so later lookups by this id
        // fail. A missing id yields SOCKET_NO_EXISTED.
        boolean isClose = closeBluetoothSocketInner(socketId);
        if (!isClose) {
            mCallback.onError(socketId, Response.SOCKET_NO_EXISTED);
            return Response.error(Response.SOCKET_NO_EXISTED);
        }
        // An explicit close is reported as a closed socket with CLOSE_BY_API, which tells it apart
        // from the DEVICE_DISCONNECTED event sent by the wrapper.
        mCallback.onSocketStateChanged(socketId, false, Response.CLOSE_BY_API);
        return Response.success();
    }

    /**
     * According to the socket id to close the socket connection.
     * @param socketId socket id
     */
    private boolean closeBluetoothSocketInner(@NonNull String socketId) {
        BluetoothSocketService service = mSocketServiceManager.remove(socketId);
        if (service == null) {
            return false;
        }
        service.destroy();
        return true;
    }

    @Override
    public Response startBluetoothDevicesDiscovery(boolean allowDuplicatesKey, int interval) {
        // From Android 6.0 (M) classic discovery needs location permission; without it no scan is
        // started and PERMISSION_DENIED is returned.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M &&
                !BluetoothHelper.hasLocationPermission(mContext)) {
            return Response.error(Response.PERMISSION_DENIED);
        }

        // Restarting a running discovery stops it first, so the receiver is registered again with
        // the new allowDuplicatesKey and interval.
        if (mBluetoothAdapter.isDiscovering()) {
            stopBluetoothDevicesDiscovery();
        }

        mDiscoveryReceiver.registerReceiver(allowDuplicatesKey, interval);
        // The receiver is registered before startDiscovery, so found-device broadcasts from the
        // new scan are not missed.
        mBluetoothAdapter.startDiscovery();
        return Response.success();
    }

    @Override
    public Response stopBluetoothDevicesDiscovery() {
        // Also called by connect, startBluetoothDevicesDiscovery and onDestroy.
        mDiscoveryReceiver.unregisterReceiver();
        mBluetoothAdapter.cancelDiscovery();
        return Response.success();
    }

    @Override
    public void onDestroy() {
        // Cleared first so that a later onCreate can rebuild the receivers; the stored callback is
        // kept.
        mInitialized.set(false);
        stopBluetoothDevicesDiscovery();
        mDiscoveryReceiver.onDestroy();
        mBondReceiver.onDestroy();
        mConnectionReceiver.onDestroy();

        // Every remaining socket service is destroyed before the map is emptied.
        for (BluetoothSocketService service : mSocketServiceManager.values()) {
            service.destroy();
        }
        mSocketServiceManager.clear();
    }

    /**
     * Decorates the caller's callback. Each method logs the event and forwards it unchanged, and
     * onConnectionChanged also tears down the socket bound to a disconnected device.
     */
    private BluetoothSocketCallback createCallbackWrapper(final BluetoothSocketCallback callback) {
        return new BluetoothSocketCallback() {
            @Override
            public void onError(String socketId, Response.Message msg) {
                RVLogger.d(TAG, "onError#socketId:" + socketId + "; code:" + msg.code + "；message" + msg.message);
                callback.onError(socketId, msg);
            }

            @Override
            public void onConnectionChanged(String address, boolean connected) {
                RVLogger.d(TAG, "onConnectionChanged#address:" + address + "; isConnected:" + connected);
                callback.onConnectionChanged(address, connected);
                String socketId = null;
                // Finds the first service whose socket's remote device has the reported address;
                // with two sockets to one device, only the first match is handled per event.
                for (BluetoothSocketService service : mSocketServiceManager.values()) {
                    if (service.getBluetoothSocket() != null &&
                            TextUtils.equals(service.getBluetoothSocket().getRemoteDevice().getAddress(), address)) {
                        socketId = service.socketId();
                        break;
                    }
                }
                // Cleanup runs only for a disconnect with a matching socket; connect events and
                // unknown addresses are just forwarded.
                if (!connected && !TextUtils.isEmpty(socketId)) {
                    // remove returns null if closeBluetoothSocket already took this socket out,
                    // which avoids destroying it twice.
                    BluetoothSocketService service = mSocketServiceManager.remove(socketId);
                    if(service != null) {
                        if (service.isConnected()) {
                            // The socket is reported closed only if it still considered itself
                            // connected, and it is destroyed either way. mCallback sends the event
                            // back through this wrapper, so it is logged as well.
                            mCallback.onSocketStateChanged(socketId, false,
                                    Response.DEVICE_DISCONNECTED);
                        }
                        service.destroy();
                    }
                }
            }

            @Override
            public void onSocketStateChanged(String socketId, boolean isOpen,
                                             Response.Message msg) {
                RVLogger.d(TAG, "onSocketStateChanged#socketId:" + socketId +",isOpen:" + isOpen
                        +",message:" + msg);
                callback.onSocketStateChanged(socketId, isOpen, msg);
            }

            @Override
            public void onListening(String socketId) {
                RVLogger.d(TAG, "onListening#socketId:");
                callback.onListening(socketId);
            }

            @Override
            public void onMessage(String socketId, byte[] message) {
                // The bytes are decoded with the platform default charset only for the log; the
                // array forwarded to the caller is unchanged.
                RVLogger.d(TAG, "onMessage#socketId:" + socketId + "; bytes:"
                        + new String(message));
                callback.onMessage(socketId, message);
            }

            @Override
            public void onSendMessage(String socketId, boolean result, Response response) {
                RVLogger.d(TAG, "onSendMessage#socketId:" + socketId + "; success:" + result + "; response："
                        + response.toJSONObject());
                callback.onSendMessage(socketId, result, response);
            }

            @Override
            public void onDeviceFound(Collection<BluetoothDeviceMirror> deviceDtos) {
                // fastjson serializes the collection only for the log line; the caller receives
                // the same collection.
                RVLogger.d(TAG, "onDeviceFound#deviceMirrors:" + JSON.toJSON(deviceDtos));
                callback.onDeviceFound(deviceDtos);
            }
        };
    }
}
