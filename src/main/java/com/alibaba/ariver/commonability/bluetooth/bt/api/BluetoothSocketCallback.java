/*
 * One callback for the classic socket flow that also receives device-found, connection and send
 * events. The last two default to no-ops, so an implementer must supply only onDeviceFound and the
 * four socket methods.
 */
package com.alibaba.ariver.commonability.bluetooth.bt.api;

import com.alibaba.ariver.commonability.bluetooth.bt.Response;
import com.alipay.mobile.framework.MpaasClassInfo;

/**
 * Socket, discovery and connection events of the classic Bluetooth service.
 */
@MpaasClassInfo(ExportJarName = "unknown", Level = "product", Product = ":com-alibaba-ariver-commonability")
public interface BluetoothSocketCallback extends OnDeviceFoundListener, OnDeviceConnectionListener, OnSendMessageListener {

    void onError(String socketId, Response.Message message);

    /**
     * BluetoothSocketService passes a null message when the socket opens.
     */
    void onSocketStateChanged(String socketId, boolean isOpen, Response.Message message);

    void onListening(String socketId);

    void onMessage(String socketId, byte[] data);

    @Override
    default void onConnectionChanged(String address, boolean connected) {
    }

    @Override
    default void onSendMessage(String socketId, boolean result, Response response) {
    }
}
