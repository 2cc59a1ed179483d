/*
 * Turns a JS rpc call into a request on the registered RPC proxy. The caller's JSON headers become
 * string headers, the app id and those headers are packed into an RPC config, and the data type
 * decides between protobuf and JSON.
 */
package com.mpaas.mriver.integration.rpc;

import com.alibaba.ariver.app.api.App;
import com.alibaba.ariver.app.api.Page;
import com.alibaba.ariver.kernel.common.RVProxy;
import com.alibaba.ariver.kernel.common.rpc.RVRpcConfig;
import com.alibaba.ariver.kernel.common.rpc.RVRpcProxy;
import com.alibaba.ariver.kernel.common.rpc.RVRpcResponse;
import com.alibaba.fastjson.JSONObject;

import java.util.HashMap;
import java.util.Map;

/**
 * Sends the JS rpc of a mini-program through the container's RPC proxy: "pb" data goes as
 * protobuf bytes, anything else as JSON. The caller's headers go with the request.
 */
public final class RpcRequestHelper {
    private RpcRequestHelper() {
    }

    /**
     * The match ignores case, so "PB" counts too; null or any other type means JSON.
     */
    public static boolean isPbType(String type) {
        return "pb".equalsIgnoreCase(type);
    }

    public static RVRpcResponse sendRpc(boolean openRpc, String operationType, Object data, String gateway,
                                        boolean compress, JSONObject headers, boolean retryable, App app,
                                        Page page, int timeout, String type, boolean httpGet, String region) {
        Map<String, String> header = new HashMap<>();
        if (headers != null) {
            for (Map.Entry<String, Object> entry : headers.entrySet()) {
                // Values are turned into strings, so a number 3 becomes "3" and a null value
                // becomes the text "null".
                header.put(entry.getKey(), String.valueOf(entry.getValue()));
            }
        }
        // A null app leaves the app id unset in the config.
        RVRpcConfig rpcConfig = new RVRpcConfig.Builder()
                .tinyAppId(app == null ? null : app.getAppId())
                .requestHeader(header)
                .build();
        return RVProxy.get(RVRpcProxy.class).sendSimpleRpcJsapi(page, isPbType(type), operationType, rpcConfig, data, header);
    }
}
