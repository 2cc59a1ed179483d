/*
 * Adapts the container's RPC proxy interface to the framework RpcService, which is looked up from
 * the micro-application context on every call. Typed and protobuf proxies come from that service.
 * When an RVRpcConfig is given, RpcConfigApplier applies it to the proxy's invoke context before
 * the proxy is returned. sendSimpleRpc sends raw operation calls through a SimpleRpcService proxy,
 * as protobuf bytes or a JSON string, and pairs the result with the response headers. Failures
 * surface as RVRpcException, carrying the RpcException code or -1 for any other Throwable.
 */
package com.mpaas.mriver.integration.rpc;

import android.text.TextUtils;
import android.util.Base64;

import com.alibaba.ariver.kernel.api.node.Node;
import com.alibaba.ariver.kernel.common.rpc.RVRpcConfig;
import com.alibaba.ariver.kernel.common.rpc.RVRpcException;
import com.alibaba.ariver.kernel.common.rpc.RVRpcProxy;
import com.alibaba.ariver.kernel.common.rpc.RVRpcResponse;
import com.alibaba.ariver.kernel.common.utils.RVLogger;
import com.alipay.mobile.common.rpc.RpcException;
import com.alipay.mobile.common.rpc.RpcInvokeContext;
import com.alipay.mobile.framework.LauncherApplicationAgent;
import com.alipay.mobile.framework.MpaasClassInfo;
import com.alipay.mobile.framework.service.common.RpcService;
import com.alipay.mobile.framework.service.ext.SimpleRpcService;

import java.util.Map;

@MpaasClassInfo(ExportJarName = "unknown", Level = "product",
Product = ":com-mpaas-mriver-mriver")
public class DefaultRpcProxyImpl implements RVRpcProxy {
    @Override
    public <T> T getRpcProxy(Class<T> rpcProxyClazz) {
        // The one-argument overloads pass a null config, so the proxy is returned without any
        // invoke-context changes.
        return getRpcProxy(rpcProxyClazz, null);
    }

    @Override
    public <T> T getPBRpcProxy(Class<T> rpcProxyClazz) {
        return getPBRpcProxy(rpcProxyClazz, null);
    }

    @Override
    public <T> T getRpcProxy(Class<T> rpcProxyClazz, RVRpcConfig rpcConfig) {
        // A null class is only logged. The call still proceeds, and anything the service then
        // throws is wrapped in the catch blocks below.
        if (rpcProxyClazz == null) {
            RVLogger.e(":DefaultRpcProxyImpl", "getRpcProxy rpcProxyClazz is null");
        }

        try {
            RpcService rpcService = (RpcService) LauncherApplicationAgent.getInstance()
                    .getMicroApplicationContext().findServiceByInterface(RpcService.class.getName());
            T t = rpcService.getRpcProxy(rpcProxyClazz);

            // The config is applied to the invoke context tied to this proxy object, so it affects
            // calls made through the returned proxy.
            RpcInvokeContext rpcInvokeContext = rpcService.getRpcInvokeContext(t);
            if (rpcConfig != null) {
                RpcConfigApplier.apply(rpcInvokeContext, rpcConfig);
            }
            return t;
        } catch (RpcException e) {
            throw new RVRpcException(e, e.getCode());
        } catch (Throwable t) {
            throw new RVRpcException(t, -1);
        }
    }

    @Override
    public <T> T getPBRpcProxy(Class<T> rpcProxyClazz, RVRpcConfig rpcConfig) {
        if (rpcProxyClazz == null) {
            RVLogger.e(":DefaultRpcProxyImpl", "getPBRpcProxy rpcProxyClazz is null");
        }
        try {
            RpcService rpcService = (RpcService) LauncherApplicationAgent.getInstance()
                    .getMicroApplicationContext().findServiceByInterface(RpcService.class.getName());
            // Obtained as a protobuf proxy and configured exactly as in getRpcProxy.
            T t = rpcService.getPBRpcProxy(rpcProxyClazz);
            RpcInvokeContext rpcInvokeContext = rpcService.getRpcInvokeContext(t);
            if (rpcConfig != null) {
                RpcConfigApplier.apply(rpcInvokeContext, rpcConfig);
            }
            return t;
        } catch (RpcException e) {
            throw new RVRpcException(e, e.getCode());
        } catch (Throwable t) {
            throw new RVRpcException(t, -1);
        }
    }

    @Override
    public RVRpcResponse sendSimpleRpc(Node page, boolean pb, String operationType, RVRpcConfig rpcConfig, Object data, Map<String, String> header) {
        if (TextUtils.isEmpty(operationType)) {
            RVLogger.e(":DefaultRpcProxyImpl", "sendSimpleRpc operationType is empty");
        }
        try {
            RpcService rpcService = (RpcService) LauncherApplicationAgent.getInstance()
                    .getMicroApplicationContext().findServiceByInterface(RpcService.class.getName());
            RVLogger.d(":DefaultRpcProxyImpl", "got rpcService: " + rpcService.getClass().getName());
            SimpleRpcService simpleRpcService = rpcService.getRpcProxy(SimpleRpcService.class);
            // The context is fetched before the call, so configuration is in place for the request
            // and the response headers can be read from it afterwards.
            RpcInvokeContext invokeContext = rpcService.getRpcInvokeContext(simpleRpcService);

            if (rpcConfig != null) {
                RpcConfigApplier.apply(invokeContext, rpcConfig);
            }

            Object response = null;
            byte[] dataBytes = null;
            if (pb) {
                try {
                    // byte[] data is sent as is; string data is Base64 encoded protobuf
                    if (byte[].class.isAssignableFrom(data.getClass())) {
                        dataBytes = (byte[]) data;
                        byte[] result = simpleRpcService.executeRPC(operationType, dataBytes, null);
                        response = result;
                    } else {
                        // A non-byte payload is cast to String and Base64-decoded. The byte result
                        // is encoded back with DEFAULT flags, so the caller receives Base64 text.
                        dataBytes = Base64.decode((String) data, Base64.DEFAULT);
                        byte[] result = simpleRpcService.executeRPC(operationType, dataBytes, null);
                        response = Base64.encodeToString(result, Base64.DEFAULT);
                    }
                } catch (IllegalArgumentException e) {
                    RVLogger.e(":DefaultRpcProxyImpl", e);
                }
            } else {
                String requestStr = (String) data;
                // A null or empty JSON request is replaced with "[{}]", an array holding one empty
                // object.
                if (TextUtils.isEmpty(requestStr)) {
                    requestStr = "[{}]";
                }

                response = simpleRpcService.executeRPC(operationType, requestStr, null);
            }

            Map<String, String> headers = invokeContext.getResponseHeaders();
            // The headers come from the same invoke context that was configured above, and the
            // third argument is passed as an empty string.
            return new RVRpcResponse(headers, response, "");
        } catch (RpcException e) {
            // RPC failures are logged with the operation type and code before being rethrown with
            // that code.
            RVLogger.e(":DefaultRpcProxyImpl", "sendSimpleRpc " + operationType + " exception! code: " + e.getCode(), e.getCause());
            throw new RVRpcException(e, e.getCode());
        } catch (Throwable t) {
            throw new RVRpcException(t, -1);
        }
    }

    @Override
    public RVRpcResponse sendSimpleRpcJsapi(Node page, boolean pb, String operationType, RVRpcConfig rpcConfig, Object data, Map<String, String> header) {
        // Takes exactly the same path as sendSimpleRpc, with every argument passed through.
        return sendSimpleRpc(page,pb,operationType,rpcConfig,data,header);
    }
}
