/*
 * Declares the classic Bluetooth operations offered to callers: discovery start, stop and results,
 * connected and paired device lists, socket create, connect, write and close, pairing, and the
 * create/destroy lifecycle from LifeCycle. Writes and pairing report through listeners instead of
 * returning a Response.
 */
package com.alibaba.ariver.commonability.bluetooth.bt;

import android.support.annotation.NonNull;
import android.support.annotation.Nullable;

import com.alibaba.ariver.commonability.bluetooth.bt.api.BluetoothSocketCallback;
import com.alibaba.ariver.commonability.bluetooth.bt.api.LifeCycle;
import com.alibaba.ariver.commonability.bluetooth.bt.api.OnBondStateListener;
import com.alibaba.ariver.commonability.bluetooth.bt.api.OnSendMessageListener;
import com.alipay.mobile.framework.MpaasClassInfo;

import java.util.Collection;
import java.util.List;

@MpaasClassInfo(ExportJarName = "unknown", Level = "product", Product = ":com-alibaba-ariver-commonability")
public interface BluetoothService extends LifeCycle {

    Response startBluetoothDevicesDiscovery(@Nullable boolean allowDuplicatesKey, @Nullable int interval);

    Response stopBluetoothDevicesDiscovery();

    Collection<BluetoothDeviceMirror> getBluetoothDevices();

    List<BluetoothDeviceMirror> getConnectedDevices();

    void setBluetoothCallback(BluetoothSocketCallback callback);

    /**
     * Sockets are addressed by the caller-chosen socketId, which connect, write and
     * closeBluetoothSocket take to refer back to the socket created here.
     */
    Response createBluetoothSocket(@NonNull String deviceId, @NonNull String socketId, @NonNull SocketParam param);

    Response connect(@NonNull String socketId);

    void write(@NonNull String socketId, @NonNull byte[] data, OnSendMessageListener onSendMessageListener);

    Response closeBluetoothSocket(@NonNull String socketId);

    List<BluetoothDeviceMirror> getBluetoothPairs();

    void makeBluetoothPair(String deviceId,byte[] blueToothPin,int timeout, OnBondStateListener onPairStateListener);

    void cancelBluetoothPair(String deviceId, OnBondStateListener onPairStateListener);

    boolean isDiscovery();

}
