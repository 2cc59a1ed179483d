// Stand-in for the mini-program container kernel (host, not rebuilt): the gateway RPC proxy service.
package com.alibaba.ariver.kernel.common.rpc;

import com.alibaba.ariver.kernel.api.node.Node;

import java.util.Map;

import com.alibaba.ariver.kernel.common.Proxiable;

public interface RVRpcProxy extends Proxiable {
    <T> T getRpcProxy(Class<T> rpcProxyClazz);

    <T> T getPBRpcProxy(Class<T> rpcProxyClazz);

    <T> T getRpcProxy(Class<T> rpcProxyClazz, RVRpcConfig rpcConfig);

    <T> T getPBRpcProxy(Class<T> rpcProxyClazz, RVRpcConfig rpcConfig);

    RVRpcResponse sendSimpleRpc(Node node, boolean pb, String operationType, RVRpcConfig rpcConfig, Object data, Map<String, String> header);

    RVRpcResponse sendSimpleRpcJsapi(Node node, boolean pb, String operationType, RVRpcConfig rpcConfig, Object data, Map<String, String> header);
}
