/*
 * Declares a single source from which a WebSocketInfo can be obtained on demand.
 */
package com.alibaba.ariver.tools.connect;

import com.alipay.mobile.framework.MpaasClassInfo;

@MpaasClassInfo(ExportJarName = "unknown", Level = "product", Product = ":com-alibaba-ariver-ariver")
public interface WebSocketInfoFetcher {

    WebSocketInfo fetchWebSocketInfo();
}
