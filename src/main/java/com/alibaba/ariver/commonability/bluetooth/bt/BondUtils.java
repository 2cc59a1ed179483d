/*
 * Static helpers that start pairing, supply a PIN, remove a bond or cancel pairing on a
 * BluetoothDevice, each reporting failure as false instead of throwing. setPin and createBond call
 * the public BluetoothDevice methods from KITKAT on, and use reflection on older releases.
 * removeBond and cancelBondProcess always go through reflection. Lookup, access and invocation
 * errors, including unboxing a null result, are caught, logged and turned into false.
 */
package com.alibaba.ariver.commonability.bluetooth.bt;

import android.bluetooth.BluetoothDevice;
import android.os.Build;

import com.alibaba.ariver.kernel.common.utils.RVLogger;
import com.alipay.mobile.framework.MpaasClassInfo;

import java.lang.reflect.Method;

@MpaasClassInfo(ExportJarName = "unknown", Level = "product", Product = ":com-alibaba-ariver-commonability")
public class BondUtils {

    private static final String TAG = "CommonAbility#BondUtils";

    public static boolean setPin(BluetoothDevice device, byte[] pin) {
        boolean isSuccess;
        // From KITKAT on, the public method is called directly and its result returned without any
        // reflection.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.KITKAT) {
            isSuccess = device.setPin(pin);
            RVLogger.e(TAG, "setPin:" + isSuccess);
            return isSuccess;
        }
        try {
            // getDeclaredMethod looks only at methods declared on BluetoothDevice itself; any
            // failure lands in the catch and the method returns false.
            Method method = BluetoothDevice.class.getDeclaredMethod("setPin", byte[].class);
            isSuccess = (Boolean) method.invoke(device, pin);
            RVLogger.e(TAG, "setPin:" + isSuccess);
            return isSuccess;
        } catch (Exception e) {
            RVLogger.e(TAG, "setPin", e);
        }

        return false;
    }

    public static boolean createBond(BluetoothDevice device) {
        boolean isSuccess;
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.KITKAT) {
            isSuccess = device.createBond();
            RVLogger.d(TAG, "createBond:" + isSuccess);
            return isSuccess;
        }
        try {
            Method method = BluetoothDevice.class.getMethod("createBond");
            // setAccessible lets the reflective call go ahead even if the method is not normally
            // accessible to this class.
            method.setAccessible(true);
            isSuccess = (Boolean) method.invoke(device);
            RVLogger.d(TAG, "createBond:" + isSuccess);
            return isSuccess;
        } catch (Exception e) {
            RVLogger.e(TAG, "createBond", e);
        }

        return false;
    }

    public static boolean removeBond(BluetoothDevice device) {
        boolean result;
        try {
            // The method is looked up again on each call, and the platform's boolean result is
            // passed back as is.
            Method removeBondMethod = BluetoothDevice.class.getMethod("removeBond");
            removeBondMethod.setAccessible(true);
            result = (Boolean) removeBondMethod.invoke(device);
            RVLogger.d(TAG, "removeBond:" + result);
        } catch (Exception e) {
            RVLogger.e(TAG, "removeBond", e);
            result = false;
        }
        return result;
    }

    public static boolean cancelBondProcess(BluetoothDevice device) {
        boolean result;
        try {
            Method cancelBondProcessMethod = BluetoothDevice.class.getMethod("cancelBondProcess");
            cancelBondProcessMethod.setAccessible(true);
            result = (Boolean) cancelBondProcessMethod.invoke(device);
            RVLogger.d(TAG, "createBond:" + result);
        } catch (Exception e) {
            RVLogger.e(TAG, "cancelBondProcess", e);
            result = false;
        }
        return result;
    }
}
