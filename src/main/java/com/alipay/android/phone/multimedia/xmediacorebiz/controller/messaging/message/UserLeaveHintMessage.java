/*
 * USER_LEAVE_HINT message with no payload: its type alone tells the loop's handler what happened,
 * so it holds no state beyond the type and the queue link.
 */
package com.alipay.android.phone.multimedia.xmediacorebiz.controller.messaging.message;

import com.alipay.android.phone.multimedia.xmediacorebiz.controller.messaging.XMessage;
import com.alipay.android.phone.multimedia.xmediacorebiz.controller.messaging.XMessageType;
import com.alipay.mobile.framework.MpaasClassInfo;

@MpaasClassInfo(ExportJarName = "unknown", Level = "product", Product = ":android-phone-multimedia-xmediacorebiz")
public class UserLeaveHintMessage extends XMessage {

    public UserLeaveHintMessage() {
        super(XMessageType.USER_LEAVE_HINT);
    }
}
