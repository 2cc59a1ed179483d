/*
 * On API 29 and above, works like V23, except that only ACCESS_FINE_LOCATION counts toward the
 * permission flag.
 */
package com.alibaba.ariver.commonability.bluetooth.ble.compat.scanner;

import android.Manifest;
import android.bluetooth.BluetoothAdapter;
import android.content.Context;
import android.os.Build;
import android.support.annotation.RequiresApi;

import com.alipay.mobile.framework.MpaasClassInfo;

@MpaasClassInfo(ExportJarName = "unknown", Level = "product", Product = ":com-alibaba-ariver-commonability")
@RequiresApi(api = Build.VERSION_CODES.Q)
public class ScannerDelegateImplV29 extends ScannerDelegateImplV24 {

    ScannerDelegateImplV29(BluetoothAdapter bluetoothAdapter) {
        super(bluetoothAdapter);
    }

    @Override
    public int checkConditions(Context context) {
        // With only COARSE granted and location on, the result is DENIED | OPEN = 4 | 2 = 6;
        // granting FINE alone gives 1 | 2 = 3.
        int result = 0;
        //检查位置权限（仅检查ACCESS_FINE_LOCATION）
        if (checkPermission(context, Manifest.permission.ACCESS_FINE_LOCATION)) {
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
}
