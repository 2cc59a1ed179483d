/*
 * Extends the BluetoothLeScanner path with checks of the runtime location permission and of the
 * system location setting, reported through the condition flags. It also changes the default
 * settings to deliver every matching advertisement.
 */
package com.alibaba.ariver.commonability.bluetooth.ble.compat.scanner;

import android.Manifest;
import android.bluetooth.BluetoothAdapter;
import android.bluetooth.le.ScanSettings;
import android.content.Context;
import android.content.pm.PackageManager;
import android.os.Build;
import android.provider.Settings;
import android.support.annotation.NonNull;
import android.support.annotation.RequiresApi;
import android.support.v4.app.ActivityCompat;

import com.alipay.mobile.framework.MpaasClassInfo;

@MpaasClassInfo(ExportJarName = "unknown", Level = "product", Product = ":com-alibaba-ariver-commonability")
@RequiresApi(api = Build.VERSION_CODES.M)

/**
 * 该类用于处理Android6.0以上的系统对于位置信息和位置权限的检查
 */
public class ScannerDelegateImplV23 extends  ScannerDelegateImplV21 {

    ScannerDelegateImplV23(BluetoothAdapter bluetoothAdapter){
        super(bluetoothAdapter);
    }

    @Override
    public int checkConditions(Context context) {
        // A missing COARSE or FINE permission gives DENIED, so both must be granted. For example,
        // with only FINE granted and location on, the result is 4 | 2 = 6.
        int result = 0;
        //检查位置权限
        if (checkPermission(context, Manifest.permission.ACCESS_COARSE_LOCATION)
                || checkPermission(context, Manifest.permission.ACCESS_FINE_LOCATION)) {
            result |= CONDITION_DENIED_LOCATION_PERMISSION;
        } else {
            result |= CONDITION_GRANTED_LOCATION_PERMISSION;
        }
        //检查位置开关
        if (isGpsEnabled(context)) {
            result |= CONDITION_GPS_OPEN_STATE;
        } else {
            result |= CONDITION_GPS_CLOSE_STATE;
        }
        return result;
    }

    /**
     * 是否开启GPS开关
     */
    protected static boolean isGpsEnabled(@NonNull Context context) {
        // The read defaults to LOCATION_MODE_OFF when the setting is absent; any mode other than
        // off counts as enabled.
        int locationMode = Settings.Secure.getInt(context.getContentResolver(), Settings.Secure.LOCATION_MODE, Settings.Secure.LOCATION_MODE_OFF);
        return locationMode != Settings.Secure.LOCATION_MODE_OFF;
    }

    /**
     * 是否缺少指定位置权限
     * @param permission 权限值（ACCESS_COARSE_LOCATION或ACCESS_FINE_LOCATION）
     */
    protected static boolean checkPermission(@NonNull Context context, @NonNull String permission) {
        // Returns true when the permission is missing, which is the opposite of what the name
        // suggests.
        return ActivityCompat.checkSelfPermission(context, permission) != PackageManager.PERMISSION_GRANTED;
    }

    @Override
    protected ScanSettings createDefaultScanSettings() {
        // Sets CALLBACK_TYPE_ALL_MATCHES explicitly, keeping the same low-latency mode as the
        // parent.
        return new ScanSettings.Builder().setCallbackType(ScanSettings.CALLBACK_TYPE_ALL_MATCHES).setScanMode(ScanSettings.SCAN_MODE_LOW_LATENCY).build();
    }
}
