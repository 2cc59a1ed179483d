/*
 * Maps a SocketParam onto one of Android's RFCOMM client or server socket factory calls. Only type
 * 1 is handled; within it the encrypt and auth flags, and whether a UUID or a port (-1 meaning
 * none) is given, choose the call. Any other combination, a null device or adapter, or a null
 * param is logged and yields null, so callers must check the result. @SneakyThrows lets checked
 * IOExceptions and reflection exceptions escape without a throws clause.
 */
package com.alibaba.ariver.commonability.bluetooth.bt;

import android.bluetooth.BluetoothAdapter;
import android.bluetooth.BluetoothDevice;
import android.bluetooth.BluetoothServerSocket;
import android.bluetooth.BluetoothSocket;
import android.support.annotation.Nullable;
import android.text.TextUtils;

import com.alibaba.ariver.kernel.common.utils.RVLogger;
import com.alibaba.fastjson.JSON;
import com.alipay.mobile.framework.MpaasClassInfo;

import java.lang.reflect.Method;

import lombok.SneakyThrows;

@MpaasClassInfo(ExportJarName = "unknown", Level = "product", Product = ":com-alibaba-ariver-commonability")
public class BluetoothMethodRouter {
    private static final String TAG = "CommonAbility#BluetoothMethodRouter";

    @SneakyThrows
    public static BluetoothSocket createBluetoothSocket(@Nullable BluetoothDevice device, @Nullable SocketParam param) {
        BluetoothSocket socket = null;
        if (device != null && param != null) {
            switch (param.type) {
                case 1:
                    // Secure client by service UUID: both flags set, a UUID given and port left at
                    // -1.
                    if (param.encrypt && param.auth && param.port == -1 && param.uuid != null) {
                        socket = device.createRfcommSocketToServiceRecord(param.uuid);
                        RVLogger.d(TAG, "createBluetoothSocket: createRfcommSocketToServiceRecord");
                    } else if (param.encrypt && param.auth && param.uuid == null && param.port != -1) {
                        // createRfcommSocket(int) is a hidden API, so it is called via reflection
                        Method createRfcommSocketMethod = BluetoothDevice.class.getMethod("createRfcommSocket", int.class);
                        createRfcommSocketMethod.setAccessible(true);
                        // Failures inside the call arrive wrapped in InvocationTargetException
                        // and, like NoSuchMethodException from getMethod, escape unchecked.
                        socket = (BluetoothSocket) createRfcommSocketMethod.invoke(device, param.port);
                        RVLogger.d(TAG, "createBluetoothSocket: createRfcommSocket");
                    } else if (!param.encrypt && !param.auth && param.port == -1 && param.uuid != null) {
                        socket = device.createInsecureRfcommSocketToServiceRecord(param.uuid);
                        RVLogger.d(TAG, "createBluetoothSocket: createInsecureRfcommSocketToServiceRecord");
                    } else {
                        // fastjson serializes the whole param for the log line.
                        RVLogger.d(TAG, "createBluetoothSocket: unknown socket param !" + JSON.toJSON(param));
                    }
                    break;
                default:
                    RVLogger.d(TAG, "createBluetoothSocket: unknown socket param !" + JSON.toJSON(param));
                    break;
            }
        }
        return socket;
    }

    @SneakyThrows
    public static BluetoothServerSocket listenBluetoothServerSocket(@Nullable BluetoothAdapter bluetoothAdapter, @Nullable SocketParam param)

    {
        BluetoothServerSocket serverSocket = null;
        if (bluetoothAdapter != null && param != null) {
            switch (param.type) {
                case 1:
                    // Server sockets need a non-empty name and a UUID with both flags set or both
                    // clear; the port is ignored.
                    if (!TextUtils.isEmpty(param.name) && param.uuid != null && param.auth && param.encrypt) {
                        serverSocket = bluetoothAdapter.listenUsingRfcommWithServiceRecord(param.name, param.uuid);
                        RVLogger.d(TAG, "listenBluetoothServerSocket: listenUsingRfcommWithServiceRecord");
                    } else if (!TextUtils.isEmpty(param.name) && param.uuid != null && !param.auth && !param.encrypt) {
                        serverSocket = bluetoothAdapter.listenUsingInsecureRfcommWithServiceRecord(param.name, param.uuid);
                        RVLogger.d(TAG, "listenBluetoothServerSocket: listenUsingRfcommWithServiceRecord");
                    } else {
                        RVLogger.d(TAG, "listenBluetoothServerSocket: unknown socket param !" + JSON.toJSON(param));
                    }
                    break;
                default:
                    RVLogger.d(TAG, "listenBluetoothServerSocket: unknown socket param !" + JSON.toJSON(param));
                    break;
            }
        }
        // Null whenever no branch matched, including a null adapter or param.
        return serverSocket;
    }

}
