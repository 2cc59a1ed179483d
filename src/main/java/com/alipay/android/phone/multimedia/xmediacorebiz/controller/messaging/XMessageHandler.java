/*
 * Callback that XMessageQueue.runLoop invokes for each message, one at a time, on the loop's
 * thread.
 */
package com.alipay.android.phone.multimedia.xmediacorebiz.controller.messaging;

import com.alipay.mobile.framework.MpaasClassInfo;

@MpaasClassInfo(ExportJarName = "unknown", Level = "product", Product = ":android-phone-multimedia-xmediacorebiz")
public interface XMessageHandler {

    void handleMessage(XMessage msg);
}
