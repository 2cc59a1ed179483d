package com.mpaas.mriver.integration.proxy;

import com.alibaba.ariver.engine.api.proxy.RVBridgeInterceptProxy;

/**
 * The container's bridge interceptor: no call is intercepted.
 */
public class MRBridgeInterceptProxyImpl implements RVBridgeInterceptProxy {
}
