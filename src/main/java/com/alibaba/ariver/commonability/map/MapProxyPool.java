/*
 * Holds, in the single enum instance, the map lite perf-logger service, fetched lazily through
 * MapSDKProxyPool's Proxy, so a missing service is asked for again.
 */
package com.alibaba.ariver.commonability.map;

import com.alibaba.ariver.commonability.map.api.log.RVMapLitePerfLogger;
import com.alipay.mobile.framework.MpaasClassInfo;

/**
 * The services the map component takes from the host.
 */
@MpaasClassInfo(ExportJarName = "unknown", Level = "product", Product = ":com-alibaba-ariver-commonability")
public enum MapProxyPool {
    INSTANCE;

    public final MapSDKProxyPool.Proxy<RVMapLitePerfLogger> mapLitePerfLogger = new MapSDKProxyPool.Proxy<>(RVMapLitePerfLogger.class);
}
