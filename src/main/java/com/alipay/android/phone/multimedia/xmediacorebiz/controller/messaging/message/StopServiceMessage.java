/*
 * Carries the XServiceConfig to stop through the message queue as a STOP_SERVICE message. The
 * config starts null until setConfig is called, and the handler reads it through getConfig.
 */
package com.alipay.android.phone.multimedia.xmediacorebiz.controller.messaging.message;

import com.alipay.android.phone.multimedia.xmediacorebiz.api.service.XServiceConfig;
import com.alipay.android.phone.multimedia.xmediacorebiz.controller.messaging.XMessage;
import com.alipay.android.phone.multimedia.xmediacorebiz.controller.messaging.XMessageType;
import com.alipay.mobile.framework.MpaasClassInfo;

@MpaasClassInfo(ExportJarName = "unknown", Level = "product", Product = ":android-phone-multimedia-xmediacorebiz")
public class StopServiceMessage extends XMessage {

    private XServiceConfig config;

    public StopServiceMessage() {
        super(XMessageType.STOP_SERVICE);
    }

    public final XServiceConfig getConfig() {
        return config;
    }

    public final void setConfig(XServiceConfig config) {
        this.config = config;
    }
}
