/*
 * Base for queued messages: a fixed type tag, plus a next link XMessageQueue uses to chain
 * messages.
 */
package com.alipay.android.phone.multimedia.xmediacorebiz.controller.messaging;

import com.alipay.mobile.framework.MpaasClassInfo;

@MpaasClassInfo(ExportJarName = "unknown", Level = "product", Product = ":android-phone-multimedia-xmediacorebiz")
public abstract class XMessage {

    public final XMessageType type;
    public XMessage next;

    protected XMessage(XMessageType type) {
        this.type = type;
    }
}
