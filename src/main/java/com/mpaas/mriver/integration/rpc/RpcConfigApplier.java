package com.mpaas.mriver.integration.rpc;

import com.alibaba.ariver.kernel.common.rpc.RVRpcConfig;
import com.alipay.mobile.common.rpc.RpcInvokeContext;

import java.util.Map;

/**
 * Puts an RPC config on a proxy's invoke context: its request headers, and the mini-program's
 * app id as the "tinyAppId" header.
 */
public final class RpcConfigApplier {
    private RpcConfigApplier() {
    }

    public static void apply(RpcInvokeContext invokeContext, RVRpcConfig rpcConfig) {
        if (invokeContext == null || rpcConfig == null) {
            return;
        }
        Map<String, String> headers = rpcConfig.getRequestHeader();
        if (headers != null) {
            for (Map.Entry<String, String> header : headers.entrySet()) {
                invokeContext.addRequestHeader(header.getKey(), header.getValue());
            }
        }
        if (rpcConfig.getTinyAppId() != null) {
            invokeContext.addRequestHeader("tinyAppId", rpcConfig.getTinyAppId());
        }
    }
}
