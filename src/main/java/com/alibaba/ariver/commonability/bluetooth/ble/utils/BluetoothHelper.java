/*
 * Two static helpers: upper-case hex text for raw bytes, and a check that either location
 * permission is granted.
 */
package com.alibaba.ariver.commonability.bluetooth.ble.utils;

import android.Manifest;
import android.content.Context;
import android.content.pm.PackageManager;

import com.alipay.mobile.framework.MpaasClassInfo;

@MpaasClassInfo(ExportJarName = "unknown", Level = "product", Product = ":com-alibaba-ariver-commonability")
public class BluetoothHelper {

    private static final char[] HEX = "0123456789ABCDEF".toCharArray();

    public static String bytesToHexString(byte[] bytes) {
        if (bytes == null) {
            return "";
        }
        StringBuilder sb = new StringBuilder(bytes.length * 2);
        for (byte b : bytes) {
            // Masking after the shift drops sign extension. For byte -1 (0xFF), the shift gives
            // -1, & 0xF gives 15, and it prints "FF". Null or empty input gives an empty string.
            sb.append(HEX[(b >> 4) & 0xF]).append(HEX[b & 0xF]);
        }
        return sb.toString();
    }

    public static boolean hasLocationPermission(Context context) {
        // Fine or coarse location each suffices; a null context counts as not granted.
        return context != null
                && (context.checkSelfPermission(Manifest.permission.ACCESS_FINE_LOCATION) == PackageManager.PERMISSION_GRANTED
                || context.checkSelfPermission(Manifest.permission.ACCESS_COARSE_LOCATION) == PackageManager.PERMISSION_GRANTED);
    }
}
