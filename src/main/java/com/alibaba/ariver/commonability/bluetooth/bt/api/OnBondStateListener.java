/*
 * Receives the outcome of a pair or cancel request as the device address plus a success or error
 * Response.
 */
package com.alibaba.ariver.commonability.bluetooth.bt.api;

import com.alibaba.ariver.commonability.bluetooth.bt.Response;
import com.alipay.mobile.framework.MpaasClassInfo;

@MpaasClassInfo(ExportJarName = "unknown", Level = "product", Product = ":com-alibaba-ariver-commonability")
public interface OnBondStateListener {

    void onBondStateChanged(String address, Response response);
}
