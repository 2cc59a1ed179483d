/*
 * Carries an XServiceConfig and an XMediaCoreService.Callback through the message queue as a
 * START_SERVICE message. Both fields start null and are set after construction through the
 * setters. The loop's handler reads them back through the getters.
 */
package com.alipay.android.phone.multimedia.xmediacorebiz.controller.messaging.message;

import com.alipay.android.phone.multimedia.xmediacorebiz.api.service.XMediaCoreService;
import com.alipay.android.phone.multimedia.xmediacorebiz.api.service.XServiceConfig;
import com.alipay.android.phone.multimedia.xmediacorebiz.controller.messaging.XMessage;
import com.alipay.android.phone.multimedia.xmediacorebiz.controller.messaging.XMessageType;
import com.alipay.mobile.framework.MpaasClassInfo;

@MpaasClassInfo(ExportJarName = "unknown", Level = "product", Product = ":android-phone-multimedia-xmediacorebiz")
public class StartServiceMessage extends XMessage {

    private XServiceConfig config;
    /**
     * Stays null unless setCallback is called; nothing in this class checks it.
     */
    private XMediaCoreService.Callback callback;

    public StartServiceMessage() {
        super(XMessageType.START_SERVICE);
    }

    public final XServiceConfig getConfig() {
        return config;
    }

    public final void setConfig(XServiceConfig config) {
        this.config = config;
    }

    public final XMediaCoreService.Callback getCallback() {
        return callback;
    }

    public final void setCallback(XMediaCoreService.Callback callback) {
        this.callback = callback;
    }
}
