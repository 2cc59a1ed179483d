/*
 * Selects which setup path DefaultRVToolsManagerImpl.install takes: OFFLINE sets up only the core
 * tools, while NETWORK also connects and handshakes first.
 */
package com.alibaba.ariver.tools.core;

import com.alipay.mobile.framework.MpaasClassInfo;

@MpaasClassInfo(ExportJarName = "unknown", Level = "product", Product = ":com-alibaba-ariver-ariver")
public enum RVToolsStartMode {
    NETWORK(1), // 通过网络连接通信
    OFFLINE(2); // 没有对端Dev Tools，单纯在App端进行调试

    private int mode;

    RVToolsStartMode(int mode) {
        this.mode = mode;
    }
}
