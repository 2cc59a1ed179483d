/*
 * Scans through BluetoothLeScanner, using ScanFilter and ScanSettings, so filtering is done by the
 * platform instead of in the callback. It keeps its own map from client callback to ScanCallback
 * and overrides every method that uses the base class's legacy map. Settings default lazily to
 * low-latency mode unless setScanSettings is called before the first startScan.
 */
package com.alibaba.ariver.commonability.bluetooth.ble.compat.scanner;

import android.bluetooth.BluetoothAdapter;
import android.bluetooth.le.BluetoothLeScanner;
import android.bluetooth.le.ScanCallback;
import android.bluetooth.le.ScanFilter;
import android.bluetooth.le.ScanSettings;
import android.os.Build;
import android.os.ParcelUuid;
import android.support.annotation.NonNull;
import android.support.annotation.RequiresApi;
import android.support.v4.util.ArrayMap;
import android.text.TextUtils;

import com.alibaba.ariver.kernel.common.utils.RVLogger;
import com.alipay.mobile.framework.MpaasClassInfo;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collection;
import java.util.List;
import java.util.Map;

@MpaasClassInfo(ExportJarName = "unknown", Level = "product", Product = ":com-alibaba-ariver-commonability")
@RequiresApi(api = Build.VERSION_CODES.LOLLIPOP)

public class ScannerDelegateImplV21 extends ScannerDelegateImpl {

    private static final String TAG = "CommonAbility#ScannerDelegateImplV21";
    /**
     * Holds one ScanFilter per ScannerFilter; within a single ScanFilter, every field that is set
     * must match.
     */
    private List<ScanFilter> mFilters = new ArrayList<>();
    private ScanSettings mSettings;

    /**
     * Hides the base class's private map of the same name; only this map is used by the overridden
     * start, stop and destroy.
     */
    private Map<BluetoothAdapter.LeScanCallback, ScanCallback> mLeScanClients = new ArrayMap<>();

    ScannerDelegateImplV21(BluetoothAdapter bluetoothAdapter) {
        super(bluetoothAdapter);
    }

    private List<ScanFilter> getFilters() {
        return mFilters;
    }
    
    public void setScanSettings(ScanSettings settings) {
        this.mSettings = settings;
    }

    @Override
    public void setScannerFilter(List<ScannerFilter> filters) {
        getFilters().clear();
        if (filters == null || filters.isEmpty()) {
            return;
        }
        for (ScannerFilter filter : filters) {
            // Empty strings become null so they add no constraint; a ScannerFilter with every
            // field empty becomes an empty ScanFilter, which matches any device. setDeviceAddress
            // and ParcelUuid.fromString throw IllegalArgumentException on a malformed address or
            // UUID.
            ScanFilter.Builder builder = new ScanFilter.Builder()
                    .setDeviceAddress(TextUtils.isEmpty(filter.deviceAddress) ? null : filter.deviceAddress)
                    .setDeviceName(TextUtils.isEmpty(filter.deviceName) ? null : filter.deviceName);
            if (!TextUtils.isEmpty(filter.serviceUUID)) {
                builder.setServiceUuid(ParcelUuid.fromString(filter.serviceUUID));
            }
            getFilters().add(builder.build());
        }
    }

    protected ScanSettings getScanSettings() {
        // Created only on first use, so subclasses can change the default through
        // createDefaultScanSettings; settings set earlier through setScanSettings take precedence.
        if (mSettings == null) {
            mSettings = createDefaultScanSettings();
        }
        return this.mSettings;
    }


    @Override
    public boolean startScan(@NonNull BluetoothAdapter.LeScanCallback callback) {
        if (getBluetoothAdapter() == null || callback == null) {
            return false;
        }
        // getBluetoothLeScanner returns null while Bluetooth is off, so no scan can start in that
        // state.
        BluetoothLeScanner leScanner = getBluetoothAdapter().getBluetoothLeScanner();
        if (leScanner == null) {
            return false;
        }
        // As in the legacy path, a restart with the same client stops its previous ScanCallback
        // first.
        if (getLeScanClients().containsKey(callback)) {
            stopScan(callback);
        }
        ScanCallback scanCallback = createScanCallbackWrapper(callback);
        getLeScanClients().put(callback, scanCallback);
        leScanner.startScan(getFilters(), getScanSettings(), scanCallback);
        // The platform startScan returns nothing, so true only means the request was made;
        // failures arrive later through onScanFailed.
        return true;
    }

    protected ScanCallback createScanCallbackWrapper(@NonNull final BluetoothAdapter.LeScanCallback callback) {
        return new ScanCallback() {
            @Override
            public void onScanResult(int callbackType, android.bluetooth.le.ScanResult result) {
                if (callback == null || result.getDevice() ==  null) {
                    return;
                }
                // The scan record may be absent, in which case the client receives null bytes.
                byte[] scanRecords = null;
                if (result.getScanRecord() != null) {
                    scanRecords = result.getScanRecord().getBytes();
                }
                RVLogger.d(TAG, "onLeScan#device:" + result.getDevice().getAddress() + ",rssi:" + result.getRssi() + ",scanRecord" + Arrays.toString(scanRecords));
                callback.onLeScan(result.getDevice(), result.getRssi(), scanRecords);
            }

            // Batch results are dropped; the default settings set no report delay.
            @Override
            public void onBatchScanResults(List<android.bluetooth.le.ScanResult> results) {

            }

            // A failure is only logged, and the client callback is not told.
            @Override
            public void onScanFailed(int errorCode) {
                RVLogger.d(TAG, "onScanFailed#errorCode:" + errorCode);
            }
        };
    }

    /**
     * Package-private so V24 can remove entries directly in its own stopScan.
     */
    Map<BluetoothAdapter.LeScanCallback, ScanCallback> getLeScanClients() {
        return this.mLeScanClients;
    }


    @Override
    public void stopScan(@NonNull BluetoothAdapter.LeScanCallback callback) {
        if (getBluetoothAdapter() == null || callback == null || !getLeScanClients().containsKey(callback)) {
            return;
        }
        // The mapping is removed first, so a second stopScan for the same client is a no-op.
        ScanCallback scanCallback = getLeScanClients().remove(callback);
        if (scanCallback == null) {
            return;
        }
        BluetoothLeScanner leScanner = getBluetoothAdapter().getBluetoothLeScanner();
        if (leScanner == null) {
            return;
        }
        leScanner.stopScan(scanCallback);
    }

    protected ScanSettings createDefaultScanSettings() {
        return new ScanSettings.Builder().setScanMode(ScanSettings.SCAN_MODE_LOW_LATENCY).build();
    }

    @Override
    public void destroy() {
        // Returns early without stopping anything when nothing is registered, there is no adapter,
        // or there is no scanner (for example, while Bluetooth is off).
        if (getLeScanClients().isEmpty()) {
            return;
        }
        if (getBluetoothAdapter() == null) {
            return;
        }
        BluetoothLeScanner leScanner = getBluetoothAdapter().getBluetoothLeScanner();
        if (leScanner == null) {
            return;
        }
        Collection<ScanCallback> callbacks = getLeScanClients().values();
        for (ScanCallback scanCallback : callbacks) {
            leScanner.stopScan(scanCallback);
        }
        getLeScanClients().clear();
    }


}
