/*
 * Picks the Bluetooth LE scanner implementation that fits the running Android API level, and
 * defines what callers may do with it: check the location preconditions, set filters, start and
 * stop scans keyed by a legacy LeScanCallback, and release everything with destroy. The
 * implementations form one inheritance chain (V29 extends V24 extends V23 extends V21 extends the
 * base), and each level overrides only what changes.
 */
package com.alibaba.ariver.commonability.bluetooth.ble.compat.scanner;

import android.bluetooth.BluetoothAdapter;
import android.content.Context;
import android.os.Build;

import com.alipay.mobile.framework.MpaasClassInfo;

import java.util.List;

@MpaasClassInfo(ExportJarName = "unknown", Level = "product", Product = ":com-alibaba-ariver-commonability")
public abstract class ScannerCompatDelegate {
    /**
     * Bit flags that checkConditions ORs together; the implementations shown return one permission
     * flag (granted or denied) combined with one location flag (open or closed).
     */
    public static final int CONDITION_GRANTED_LOCATION_PERMISSION = 0x00000001;
    public static final int CONDITION_GPS_OPEN_STATE = 0x00000002;
    public static final int CONDITION_DENIED_LOCATION_PERMISSION = 0x00000004;
    public static final int CONDITION_GPS_CLOSE_STATE = 0x00000008;

    public static ScannerCompatDelegate create(BluetoothAdapter bluetoothAdapter) {
        ScannerCompatDelegate delegate= null;
        // The checks run from newest to oldest API, so the first match wins; for example, API 26
        // fails the Q check and lands in the V24 branch. Below API 18 no branch matches and null
        // is returned, so callers must check for null.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.Q) {
            delegate = new ScannerDelegateImplV29(bluetoothAdapter);
        } else if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.N) {
            delegate = new ScannerDelegateImplV24(bluetoothAdapter);
        } else if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
            delegate = new ScannerDelegateImplV23(bluetoothAdapter);
        } else if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
            delegate = new ScannerDelegateImplV21(bluetoothAdapter);
        } else if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.JELLY_BEAN_MR2) {
            delegate = new ScannerDelegateImpl(bluetoothAdapter);
        }
        return delegate;
    }
    public abstract int checkConditions(Context context);

    public abstract void setScannerFilter(List<ScannerFilter> filters);

    public abstract boolean startScan(BluetoothAdapter.LeScanCallback callback);

    public abstract void stopScan(BluetoothAdapter.LeScanCallback callback);

    public abstract void destroy();

}
