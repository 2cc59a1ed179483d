package com.alibaba.ariver.tools.connect;

import com.alipay.mobile.framework.MpaasClassInfo;

@MpaasClassInfo(ExportJarName = "unknown", Level = "product", Product = ":com-alibaba-ariver-ariver")
public interface ResponseHandler {

    /**
     * 收到 websocket server 的消息
     *
     * @param webSocketWrapper webSocketWrapper
     * @param message          消息内容
     */
    void onWebSocketResponse(WebSocketWrapper webSocketWrapper, String message);

    /**
     * 收到消息后是否继续保留该 handler，返回 false 时处理一次后即被移除
     */
    boolean needKeep();

    /**
     * websocket 连接断开
     */
    void onWebSocketClose();
}
