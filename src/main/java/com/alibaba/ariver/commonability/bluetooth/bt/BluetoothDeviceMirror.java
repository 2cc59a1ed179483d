/*
 * A plain snapshot of a device for JSON. createMirror copies address, name and type; RSSI stays 0
 * unless the caller sets it, as the BLE scan does.
 */
package com.alibaba.ariver.commonability.bluetooth.bt;

import android.bluetooth.BluetoothDevice;

import com.alibaba.fastjson.annotation.JSONField;
import com.alipay.mobile.framework.MpaasClassInfo;

/**
 * What the page sees of a classic device (serialized by its public fields).
 */
@MpaasClassInfo(ExportJarName = "unknown", Level = "product", Product = ":com-alibaba-ariver-commonability")
public class BluetoothDeviceMirror {

    public String deviceId;
    public String name;
    public int type;
    /**
     * Fixes the serialized key as "RSSI".
     */
    @JSONField(name = "RSSI")
    public int RSSI;

    public static BluetoothDeviceMirror createMirror(BluetoothDevice device) {
        BluetoothDeviceMirror mirror = new BluetoothDeviceMirror();
        // The hardware address serves as deviceId.
        mirror.deviceId = device.getAddress();
        mirror.name = device.getName();
        mirror.type = device.getType();
        return mirror;
    }
}
