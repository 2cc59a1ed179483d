/*
 * Lists the four message kinds, each paired with the XMessage subclass that carries it. Each
 * subclass constructor passes its own constant to XMessage, so a message's type always matches its
 * class.
 */
package com.alipay.android.phone.multimedia.xmediacorebiz.controller.messaging;

import com.alipay.android.phone.multimedia.xmediacorebiz.controller.messaging.message.RequestAsyncMessage;
import com.alipay.android.phone.multimedia.xmediacorebiz.controller.messaging.message.StartServiceMessage;
import com.alipay.android.phone.multimedia.xmediacorebiz.controller.messaging.message.StopServiceMessage;
import com.alipay.android.phone.multimedia.xmediacorebiz.controller.messaging.message.UserLeaveHintMessage;
import com.alipay.mobile.framework.MpaasClassInfo;

@MpaasClassInfo(ExportJarName = "unknown", Level = "product", Product = ":android-phone-multimedia-xmediacorebiz")
public enum XMessageType {
    START_SERVICE(StartServiceMessage.class),
    STOP_SERVICE(StopServiceMessage.class),
    REQUEST_ASYNC(RequestAsyncMessage.class),
    USER_LEAVE_HINT(UserLeaveHintMessage.class)
    ;

    /**
     * Package-private, so only code in the messaging package can map a type back to its message
     * class.
     */
    final Class<? extends XMessage> messageClass;

    XMessageType(Class<? extends XMessage> messageClass) {
        this.messageClass = messageClass;
    }
}
