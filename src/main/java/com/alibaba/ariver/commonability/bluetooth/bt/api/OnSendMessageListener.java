/*
 * Told, under the socket id, whether a write went out: true with a success Response, false with an
 * error one.
 */
package com.alibaba.ariver.commonability.bluetooth.bt.api;

import com.alibaba.ariver.commonability.bluetooth.bt.Response;
import com.alipay.mobile.framework.MpaasClassInfo;

@MpaasClassInfo(ExportJarName = "unknown", Level = "product", Product = ":com-alibaba-ariver-commonability")
public interface OnSendMessageListener {

    void onSendMessage(String socketId, boolean result, Response response);
}
