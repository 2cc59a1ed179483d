/*
 * Makes sure each scan runs for at least MIN_SCAN_TIME before the platform scan is actually
 * stopped. It records each client's start time, and on stop either stops at once or posts a
 * delayed stop on the main-looper Handler. At stop time the wrapper's client callback is cleared,
 * so results that arrive during the delay never reach the client.
 */
package com.alibaba.ariver.commonability.bluetooth.ble.compat.scanner;

import android.bluetooth.BluetoothAdapter;
import android.bluetooth.le.BluetoothLeScanner;
import android.bluetooth.le.ScanCallback;
import android.os.Build;
import android.os.Handler;
import android.os.Looper;
import android.support.annotation.NonNull;
import android.support.annotation.RequiresApi;
import android.support.v4.util.ArrayMap;

import com.alibaba.ariver.kernel.common.utils.RVLogger;
import com.alipay.mobile.framework.MpaasClassInfo;

import java.util.Map;

@MpaasClassInfo(ExportJarName = "unknown", Level = "product", Product = ":com-alibaba-ariver-commonability")
@RequiresApi(api = Build.VERSION_CODES.N)
public class ScannerDelegateImplV24 extends ScannerDelegateImplV23 {

    private static final String TAG = "ScannerDelegateImplV24";
    /**
     * The minimum scan duration is 6000 ms.
     */
    private static final long MIN_SCAN_TIME = 6* 1000; // 6 sec

    /**
     * Holds the start time of each client's scan; a later startScan for the same client overwrites
     * it.
     */
    private Map<BluetoothAdapter.LeScanCallback, Long> mScanDurations = new ArrayMap<>();

    ScannerDelegateImplV24(BluetoothAdapter bluetoothAdapter) {
        super(bluetoothAdapter);
    }

    private Handler mHandler = new Handler(Looper.getMainLooper());

    @Override
    public boolean startScan(@NonNull BluetoothAdapter.LeScanCallback callback) {
        // The timestamp is recorded before the parent starts the scan, and it is consumed by
        // stopScan.
        mScanDurations.put(callback, System.currentTimeMillis());
        return super.startScan(callback);
    }


    // 保证每次扫描至少持续MIN_SCAN_TIME后再真正停止
    @Override
    public void stopScan(@NonNull BluetoothAdapter.LeScanCallback callback) {
        if (getBluetoothAdapter() == null || callback == null || !getLeScanClients().containsKey(callback)) {
            return;
        }
        final ScanCallback scanCallback = getLeScanClients().remove(callback);
        if (scanCallback == null) {
            return;
        }
        final BluetoothLeScanner leScanner = getBluetoothAdapter().getBluetoothLeScanner();
        if (leScanner == null) {
            return;
        }
        Long scanTime = mScanDurations.remove(callback);
        // Example: a scan started at t=1000 and stopped at t=4000 gives a delay of 6000 - 3000 =
        // 3000 ms. Stopping at t=8000 gives -1000, so the stop happens at once. With no recorded
        // start, the delay is 0.
        final long delay = scanTime == null ? 0 : MIN_SCAN_TIME - (System.currentTimeMillis() - scanTime);
        // The client is detached now, even when the platform stop is delayed, so the client gets
        // no results after stopScan returns.
        if (scanCallback instanceof ScanCallbackWrapper) {
            ((ScanCallbackWrapper) scanCallback).removeCallback();
        }
        if (delay <= 0) {
            leScanner.stopScan(scanCallback);
        } else {
            // The scanner and ScanCallback captured now are stopped later on the main thread,
            // after the mapping is already gone.
            mHandler.postDelayed(new Runnable() {
                @Override
                public void run() {
                    leScanner.stopScan(scanCallback);
                }
            }, delay);
        }
    }


    @Override
    protected ScanCallback createScanCallbackWrapper(@NonNull BluetoothAdapter.LeScanCallback callback) {
        // Returns the wrapper type so that stopScan can detach the client through removeCallback.
        return new ScanCallbackWrapper(callback);
    }

    @MpaasClassInfo(ExportJarName = "unknown", Level = "product", Product = ":com-alibaba-ariver-commonability")
    private static class ScanCallbackWrapper extends ScanCallback {

        /**
         * Volatile so that a clear made by stopScan is seen by the thread delivering scan results.
         */
        private volatile BluetoothAdapter.LeScanCallback mCallback;

        private ScanCallbackWrapper(@NonNull BluetoothAdapter.LeScanCallback callback) {
            this.mCallback = callback;
        }

        @Override
        public void onScanResult(int callbackType, android.bluetooth.le.ScanResult result) {
            // After removeCallback this returns early, dropping results that arrive before the
            // delayed platform stop.
            if (mCallback == null || result.getDevice() ==  null) {
                return;
            }
            byte[] scanRecords = null;
            if (result.getScanRecord() != null) {
                scanRecords = result.getScanRecord().getBytes();
            }
            mCallback.onLeScan(result.getDevice(), result.getRssi(), scanRecords);
        }

        @Override
        public void onScanFailed(int errorCode) {
            super.onScanFailed(errorCode);
            RVLogger.d(TAG, "onScanFailed#errorCode:" + errorCode);
        }

        private void removeCallback() {
            this.mCallback = null;
        }
    }


}
