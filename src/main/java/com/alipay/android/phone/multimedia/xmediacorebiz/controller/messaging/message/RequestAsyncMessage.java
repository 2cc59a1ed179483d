/*
 * Carries an XRequest and the XHandler for its result through the message queue as a REQUEST_ASYNC
 * message. Both fields start null and are plain mutable fields. The sender sets them and the
 * queue's handler reads them through the getters.
 */
package com.alipay.android.phone.multimedia.xmediacorebiz.controller.messaging.message;

import com.alipay.android.phone.multimedia.xmediacorebiz.api.service.XHandler;
import com.alipay.android.phone.multimedia.xmediacorebiz.api.service.XRequest;
import com.alipay.android.phone.multimedia.xmediacorebiz.controller.messaging.XMessage;
import com.alipay.android.phone.multimedia.xmediacorebiz.controller.messaging.XMessageType;
import com.alipay.mobile.framework.MpaasClassInfo;

@MpaasClassInfo(ExportJarName = "unknown", Level = "product", Product = ":android-phone-multimedia-xmediacorebiz")
public class RequestAsyncMessage extends XMessage {

    private XRequest request;
    private XHandler handler;

    /**
     * The type is fixed here; no setter checks the request or handler for null.
     */
    public RequestAsyncMessage() {
        super(XMessageType.REQUEST_ASYNC);
    }

    public final XRequest getRequest() {
        return request;
    }

    public final void setRequest(XRequest request) {
        this.request = request;
    }

    public final XHandler getHandler() {
        return this.handler;
    }

    public final void setHandler(XHandler handler) {
        this.handler = handler;
    }
}
