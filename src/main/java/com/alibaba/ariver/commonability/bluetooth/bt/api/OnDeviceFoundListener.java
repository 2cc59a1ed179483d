/*
 * Receives reported devices as mirrors; the BLE scan calls it once per reported result, with a
 * one-item collection.
 */
package com.alibaba.ariver.commonability.bluetooth.bt.api;

import com.alibaba.ariver.commonability.bluetooth.bt.BluetoothDeviceMirror;
import com.alipay.mobile.framework.MpaasClassInfo;

import java.util.Collection;

@MpaasClassInfo(ExportJarName = "unknown", Level = "product", Product = ":com-alibaba-ariver-commonability")
public interface OnDeviceFoundListener {

    void onDeviceFound(Collection<BluetoothDeviceMirror> deviceList);
}
