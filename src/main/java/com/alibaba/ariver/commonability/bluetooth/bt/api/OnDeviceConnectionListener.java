/*
 * Told, by device address, when a link to a device comes up (true) or goes down (false).
 */
package com.alibaba.ariver.commonability.bluetooth.bt.api;

import com.alipay.mobile.framework.MpaasClassInfo;

@MpaasClassInfo(ExportJarName = "unknown", Level = "product", Product = ":com-alibaba-ariver-commonability")
public interface OnDeviceConnectionListener {

    void onConnectionChanged(String address, boolean connected);
}
