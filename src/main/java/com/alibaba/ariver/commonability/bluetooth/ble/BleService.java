/*
 * Wraps one BluetoothAdapter for the low-energy API. startScan creates the scanner delegate on
 * first use, stops any running scan, and starts a new one with the shared callback. The callback
 * mirrors each result, records it by address in an insertion-ordered map, and forwards it to the
 * listener of the latest startScan. getDevices copies that map under its lock, and destroy stops
 * the scan and drops the scanner.
 */
package com.alibaba.ariver.commonability.bluetooth.ble;

import android.bluetooth.BluetoothAdapter;
import android.bluetooth.BluetoothDevice;

import com.alibaba.ariver.commonability.bluetooth.ble.compat.scanner.ScannerCompatDelegate;
import com.alibaba.ariver.commonability.bluetooth.bt.BluetoothDeviceMirror;
import com.alibaba.ariver.commonability.bluetooth.bt.api.OnDeviceFoundListener;
import com.alipay.mobile.framework.MpaasClassInfo;

import java.util.ArrayList;
import java.util.Collection;
import java.util.Collections;
import java.util.LinkedHashMap;
import java.util.Map;

/**
 * The opened adapter of the BLE API: its state and the low-energy scan with the devices it found.
 */
@MpaasClassInfo(ExportJarName = "unknown", Level = "product", Product = ":com-alibaba-ariver-commonability")
public class BleService {

    private final BluetoothAdapter mAdapter;
    private ScannerCompatDelegate mScanner;
    /**
     * Keyed by device address in first-seen order. Both the scan callback and getDevices lock it,
     * so a copy never sees a half-made put.
     */
    private final Map<String, BluetoothDeviceMirror> mDevices = new LinkedHashMap<>();
    private volatile boolean mScanning;
    private final BluetoothAdapter.LeScanCallback mScanCallback = new BluetoothAdapter.LeScanCallback() {
        @Override
        public void onLeScan(BluetoothDevice device, int rssi, byte[] scanRecord) {
            BluetoothDeviceMirror mirror = BluetoothDeviceMirror.createMirror(device);
            mirror.RSSI = rssi;
            boolean found;
            synchronized (mDevices) {
                // put returns the previous mirror, so found is true only for an address not seen
                // before. Nothing here clears the map, so a device seen in an earlier scan counts
                // as old in the next one. The new mirror still replaces the old, keeping the
                // latest RSSI.
                found = mDevices.put(mirror.deviceId, mirror) == null;
            }
            // With duplicates off, each address is reported once; with them on, every result is
            // reported. Each report is a one-item list.
            if ((found || mAllowDuplicates) && mListener != null) {
                mListener.onDeviceFound(Collections.singletonList(mirror));
            }
        }
    };
    private OnDeviceFoundListener mListener;
    private boolean mAllowDuplicates;

    public BleService(BluetoothAdapter adapter) {
        mAdapter = adapter;
    }

    public boolean isEnabled() {
        return mAdapter != null && mAdapter.isEnabled();
    }

    public boolean isScanning() {
        return mScanning;
    }

    public boolean startScan(boolean allowDuplicates, OnDeviceFoundListener listener) {
        if (mScanner == null) {
            mScanner = ScannerCompatDelegate.create(mAdapter);
        }
        // Stops the previous scan first so the single callback is never started twice; the new
        // flags are set after it.
        stopScan();
        mAllowDuplicates = allowDuplicates;
        mListener = listener;
        mScanning = mScanner.startScan(mScanCallback);
        return mScanning;
    }

    public void stopScan() {
        if (mScanner != null && mScanning) {
            mScanner.stopScan(mScanCallback);
        }
        mScanning = false;
    }

    public Collection<BluetoothDeviceMirror> getDevices() {
        synchronized (mDevices) {
            return new ArrayList<>(mDevices.values());
        }
    }

    public void destroy() {
        stopScan();
        if (mScanner != null) {
            mScanner.destroy();
            mScanner = null;
        }
    }
}
