/*
 * Scans through the legacy BluetoothAdapter.startLeScan API. Service UUIDs are handed to the
 * adapter when the scan starts, while name and address filtering happens inside a wrapper callback
 * each time a device is reported. Each client callback is mapped to its own wrapper, so stopScan
 * must receive the same client instance that startScan did.
 */
package com.alibaba.ariver.commonability.bluetooth.ble.compat.scanner;

import android.bluetooth.BluetoothAdapter;
import android.bluetooth.BluetoothDevice;
import android.content.Context;
import android.os.Build;
import android.support.annotation.NonNull;
import android.support.annotation.RequiresApi;
import android.support.v4.util.ArrayMap;
import android.text.TextUtils;

import com.alibaba.ariver.kernel.common.utils.RVLogger;
import com.alipay.mobile.framework.MpaasClassInfo;

import java.util.ArrayList;
import java.util.Collection;
import java.util.List;
import java.util.Map;
import java.util.UUID;

@MpaasClassInfo(ExportJarName = "unknown", Level = "product", Product = ":com-alibaba-ariver-commonability")
@RequiresApi(api = Build.VERSION_CODES.JELLY_BEAN_MR2)
public class ScannerDelegateImpl extends ScannerCompatDelegate {

    private static final String TAG = "CommonAbility#ScannerDelegateImpl";
    
    private BluetoothAdapter mBluetoothAdapter;
    /**
     * Maps each client callback to the wrapper given to the adapter; stopLeScan needs that exact
     * wrapper instance, not the client.
     */
    private Map<BluetoothAdapter.LeScanCallback, BluetoothAdapter.LeScanCallback> mLeScanClients = new ArrayMap<>();

    /**
     * Filled by setScannerFilter. UUIDs are read only when a scan starts, but names and addresses
     * are read on every result, so changing filters affects running scans only through names and
     * addresses.
     */
    private List<String> mServiceUUIDs = new ArrayList<>();
    private List<String> mDeviceNames = new ArrayList<>();
    private List<String> mDeviceAddress = new ArrayList<>();

    ScannerDelegateImpl(BluetoothAdapter bluetoothAdapter) {
        this.mBluetoothAdapter = bluetoothAdapter;
    }

    @Override
    public int checkConditions(Context context) {
        // No runtime permission or location-setting check is made at this level, so the result
        // always reports granted plus GPS open (value 3).
        return CONDITION_GRANTED_LOCATION_PERMISSION | CONDITION_GPS_OPEN_STATE;
    }
    

    @Override
    public void setScannerFilter(List<ScannerFilter> filters) {
        // The lists are cleared before the null check, so passing null or an empty list removes
        // all filtering. Each field is collected independently across every filter, so the fields
        // act as OR: a device passes if its address appears in any filter or its name does.
        mServiceUUIDs.clear();
        mDeviceNames.clear();
        mDeviceAddress.clear();
        if(filters == null || filters.isEmpty()) {
            return;
        }
        for(ScannerFilter filter : filters) {
            if(!TextUtils.isEmpty(filter.serviceUUID)){
                mServiceUUIDs.add(filter.serviceUUID);
            }
            if(!TextUtils.isEmpty(filter.deviceName)){
                mDeviceNames.add(filter.deviceName);
            }
            if(!TextUtils.isEmpty(filter.deviceAddress)){
                mDeviceAddress.add(filter.deviceAddress);
            }
        }
    }
    
    protected BluetoothAdapter getBluetoothAdapter() {
        return this.mBluetoothAdapter;
    }


    @Override
    public boolean startScan(@NonNull BluetoothAdapter.LeScanCallback callback) {
        if (getBluetoothAdapter() == null || callback == null) {
            return false;
        }

        BluetoothAdapter.LeScanCallback wrapperCallback = createLeScanCallbackWrapper(callback);
        // Restarting with the same client first stops the old wrapper's scan; otherwise that scan
        // would keep running with no mapping left to stop it.
        if (getLeScanClients().containsKey(callback)) {
            stopScan(callback);
        }
        getLeScanClients().put(callback, wrapperCallback);
        // UUID.fromString throws IllegalArgumentException for a malformed UUID string.
        UUID[] serviceUuids = new UUID[mServiceUUIDs.size()];
        for (int i = 0; i < serviceUuids.length; i++) {
            serviceUuids[i] = UUID.fromString(mServiceUUIDs.get(i));
        }
        return getBluetoothAdapter().startLeScan(serviceUuids, wrapperCallback);
    }

    private BluetoothAdapter.LeScanCallback createLeScanCallbackWrapper(@NonNull final BluetoothAdapter.LeScanCallback callback) {
        return new BluetoothAdapter.LeScanCallback() {
            @Override
            public void onLeScan(BluetoothDevice device, int rssi, byte[] scanRecord) {
                if (device == null || callback == null) {
                    return;
                }
                // With no name or address filters, every non-null device is passed on. Otherwise
                // List.contains compares with equals, so a name must match exactly (case included)
                // and an address must match in the exact string form the device reports.
                if(mDeviceAddress.isEmpty() && mDeviceNames.isEmpty()){
                    RVLogger.d(TAG, "onLeScan#device:" + device.getAddress() + ",rssi:" + rssi + ",scanRecord" + scanRecord);
                    callback.onLeScan(device, rssi, scanRecord);
                }else if(mDeviceAddress.contains(device.getAddress()) || mDeviceNames.contains(device.getName())){
                    RVLogger.d(TAG, "onLeScan#device:" + device.getAddress() + ",rssi:" + rssi + ",scanRecord" + scanRecord);
                    callback.onLeScan(device, rssi, scanRecord);
                }
            }
        };
    }

    private Map<BluetoothAdapter.LeScanCallback, BluetoothAdapter.LeScanCallback> getLeScanClients() {
        return this.mLeScanClients;
    }

    @Override
    public void stopScan(@NonNull BluetoothAdapter.LeScanCallback callback) {
        // Callbacks that were never started, or were already stopped, are ignored silently.
        if (getBluetoothAdapter() == null || callback == null || !getLeScanClients().containsKey(callback)) {
            return;
        }
        BluetoothAdapter.LeScanCallback wrapperCallback = getLeScanClients().get(callback);
        if (wrapperCallback == null) {
            return;
        }
        getBluetoothAdapter().stopLeScan(wrapperCallback);
        getLeScanClients().remove(callback);
    }

    @Override
    public void destroy() {
        // Stops every wrapper still registered and clears the map, so each client has to call
        // startScan again afterwards.
        if (getLeScanClients().isEmpty()) {
            return;
        }
        Collection<BluetoothAdapter.LeScanCallback> callbacks = getLeScanClients().values();
        for (BluetoothAdapter.LeScanCallback callback : callbacks) {
            getBluetoothAdapter().stopLeScan(callback);
        }
        getLeScanClients().clear();
    }
}
