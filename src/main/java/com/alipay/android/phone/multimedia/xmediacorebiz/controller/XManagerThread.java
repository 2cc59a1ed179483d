/*
 * A Runnable that gives its thread to the message queue's loop, which passes messages to the
 * handler. run blocks for as long as runLoop does.
 */
package com.alipay.android.phone.multimedia.xmediacorebiz.controller;

import com.alipay.android.phone.multimedia.xmediacorebiz.controller.messaging.XMessageHandler;
import com.alipay.android.phone.multimedia.xmediacorebiz.controller.messaging.XMessageQueue;
import com.alipay.mobile.framework.MpaasClassInfo;

/**
 * 管理线程，完成消息的串行化处理
 */
@MpaasClassInfo(ExportJarName = "unknown", Level = "product",
                Product = ":android-phone-multimedia-xmediacorebiz")
public class XManagerThread implements Runnable {

    private XMessageQueue   messageQueue;
    private XMessageHandler messageHandler;

    public XManagerThread(XMessageQueue messageQueue, XMessageHandler messageHandler) {
        this.messageQueue = messageQueue;
        this.messageHandler = messageHandler;
    }

    @Override
    public void run() {
        messageQueue.runLoop(messageHandler);
    }
}
