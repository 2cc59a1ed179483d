/*
 * Exposes an "rpc" bridge action that runs on the network executor. It normalizes requestData and
 * sends it through RpcRequestHelper.sendRpc. The reply is shaped into the JSON the page receives:
 * resData, an optional header map when getResponse is set, and a trace id taken from the response
 * headers. A failure is first offered to an RpcExceptionHandleProxy obtained from RVProxy. If that
 * proxy does not handle it, an error object with a code and a message is sent. The trace section
 * opened on entry is closed in finally on every path, including early returns.
 */
package com.mpaas.mriver.integration.rpc;

import android.support.annotation.Nullable;
import android.text.TextUtils;

import com.alibaba.ariver.app.api.App;
import com.alibaba.ariver.app.api.Page;
import com.alibaba.ariver.engine.api.bridge.extension.BridgeCallback;
import com.alibaba.ariver.engine.api.bridge.extension.BridgeResponse;
import com.alibaba.ariver.engine.api.bridge.extension.annotation.BindingCallback;
import com.alibaba.ariver.engine.api.bridge.extension.annotation.BindingNode;
import com.alibaba.ariver.engine.api.bridge.extension.annotation.BindingParam;
import com.alibaba.ariver.engine.api.bridge.extension.annotation.BindingRequest;
import com.alibaba.ariver.kernel.api.annotation.ActionFilter;
import com.alibaba.ariver.kernel.api.annotation.ThreadType;
import com.alibaba.ariver.kernel.api.extension.bridge.SimpleBridgeExtension;
import com.alibaba.ariver.kernel.common.RVProxy;
import com.alibaba.ariver.kernel.common.rpc.RVRpcException;
import com.alibaba.ariver.kernel.common.rpc.RVRpcResponse;
import com.alibaba.ariver.kernel.common.service.executor.ExecutorType;
import com.alibaba.ariver.kernel.common.utils.JSONUtils;
import com.alibaba.ariver.kernel.common.utils.RVLogger;
import com.alibaba.ariver.kernel.common.utils.RVTraceUtils;
import com.alibaba.fastjson.JSONArray;
import com.alibaba.fastjson.JSONObject;
import com.alipay.mobile.framework.MpaasClassInfo;

import java.util.Map;

@MpaasClassInfo(ExportJarName = "unknown", Level = "product",
Product = ":com-mpaas-mriver-mriver")
public class RpcBridgeExtension extends SimpleBridgeExtension {

    /* 网络请求类的API会使用到访问网络的线程池来执行 */
    @ActionFilter
    @ThreadType(ExecutorType.NETWORK)
    public void rpc(@BindingParam(value = "operationType", stringDefault = "") String operationType,
                @BindingParam(value = "openRpc", booleanDefault = false) boolean openRpc,
                @BindingParam(value = "httpGet", booleanDefault = false) boolean httpGet,
                @BindingParam(value = "type", stringDefault = "json") String type,
                @BindingRequest JSONObject params,
					   @BindingParam(value = "gateway") String gateway,
					   @BindingParam(value = "headers") JSONObject headers,
					   @BindingParam(value = "compress", booleanDefault = true) boolean compress,
					   @BindingParam(value = "retryable", booleanDefault = false) boolean retryable,
					   @BindingParam(value = "timeout", intDefault = 0) int timeout,
					   @BindingParam(value = "getResponse", booleanDefault = false) boolean getResponse,
                					   @BindingParam("region") String region,
                @BindingNode(App.class) App app,
                @BindingNode(Page.class) Page page,
            @BindingCallback BridgeCallback callback) {
        // The section name includes the operation type, and the finally block ends a section with
        // the same name.
        RVTraceUtils.traceBeginSection("RV_Extension_invoke_RpcBridgeExtension_rpc_" + operationType);
        // Whether type marks protobuf decides both how the request data is prepared and how the
        // reply is shaped. The default type is "json".
        boolean pb = RpcRequestHelper.isPbType(type);
        // 数据格式化
        boolean isBytesData = false;
        Class dataClazz = null;
        Object data = JSONUtils.getValue(params, "requestData", null);
        // Missing requestData becomes an empty string, so the getClass call below has a value to
        // inspect.
        if (data == null) {
            data = "";
        }
        try {
            dataClazz = data.getClass();
            // Remembered for shaping the reply: a protobuf request sent as byte[] gets the raw
            // result back, and any other protobuf payload is treated as text and unquoted.
            isBytesData = byte[].class.isAssignableFrom(dataClazz);
        } catch (Throwable t) {
            RVLogger.e("AriverRpc:RpcBridgeExtension", t);
        }
        if (!pb) {
            try {
                if (dataClazz == null) {
                    dataClazz = data.getClass();
                }
                // For non-protobuf types, a JSONArray is sent as its JSON text and any other value
                // passes unchanged. If this step throws, an empty string is sent instead.
                data = JSONArray.class.isAssignableFrom(dataClazz) ? ((JSONArray) data).toJSONString() : data;
            } catch (Throwable t) {
                RVLogger.e("AriverRpc:RpcBridgeExtension", "parse error: ", t);
                data = "";
            }
        }
        try {
            String rpcTraceId = null;
            RVRpcResponse response;
            try {
                response =
                        RpcRequestHelper.sendRpc(openRpc, operationType, data, gateway, compress, headers, retryable, app,
                                page, timeout, type, httpGet, region);
                // A null response ends with a plain success reply that carries no data.
                if (response == null) {
                    callback.sendBridgeResponse(BridgeResponse.SUCCESS);
                    return;
                }
                Map<String, String> rpcHeaders = response.getHeaders();
                if (rpcHeaders != null && rpcHeaders.size() > 0) {
                    // Mgw-TraceId wins when present. Otherwise client_trace_id is used with a
                    // "client`" prefix, so headers holding only client_trace_id "abc" give
                    // "client`abc".
                    String traceId = rpcHeaders.get("Mgw-TraceId");
                    String clientTraceId = rpcHeaders.get("client_trace_id");
                    if (TextUtils.isEmpty(traceId)) {
                        if (!TextUtils.isEmpty(clientTraceId)) {
                            rpcTraceId = "client`" + clientTraceId;
                        }
                    } else {
                        rpcTraceId = traceId;
                    }
                }
                Object responseData = response.getResponse();
                JSONObject joResponse = new JSONObject();
                String responseStr;
                if (pb) {
                    // Byte request data means the result is placed in resData unchanged, with no
                    // unquoting.
                    if (isBytesData) {
                        joResponse.put("resData", responseData);
                    } else {
                        responseStr = unquoteResponse((String) responseData);
                        joResponse.put("resData", responseStr);
                    }
                    if (getResponse) {
                        joResponse.put("header", headersToJson(response.getHeaders()));
                    }
                } else {
                    // 解析以判断响应是否为 JSON 对象
                    responseStr = (String) responseData;
                    // A null parse result means the text is not used as a JSON object and is
                    // returned as unquoted text under resData.
                    JSONObject tempResponse = JSONUtils.parseObject(responseStr);
                    if (tempResponse == null) {
                        responseStr = unquoteResponse(responseStr);
                        joResponse.put("resData", responseStr);
                        if (getResponse) {
                            joResponse.put("header", headersToJson(response.getHeaders()));
                        }
                    } else {
                        // A parsed object becomes the whole reply, unless getResponse is set. In
                        // that case it is nested under resData, with the header map beside it.
                        if (getResponse) {
                            joResponse = new JSONObject();
                            joResponse.put("header", headersToJson(response.getHeaders()));
                            joResponse.put("resData", tempResponse);
                        } else {
                            joResponse = tempResponse;
                        }
                    }
                }
                // The trace id is added to whichever object is sent, including a parsed response
                // object returned as is.
                if (!TextUtils.isEmpty(rpcTraceId)) {
                    joResponse.put("ariverRpcTraceId", rpcTraceId);
                }
                callback.sendJSONResponse(joResponse);
            } catch (Throwable e) {
                RVLogger.e("AriverRpc:RpcBridgeExtension", e);
                // The exception handler type is resolved through RVProxy and may be null, in which
                // case the error reply below is always sent.
                com.alibaba.ariver.jsapi.rpc.RpcExceptionHandleProxy handleProxy =
                        RVProxy.get(com.alibaba.ariver.jsapi.rpc.RpcExceptionHandleProxy.class);
                JSONObject extra = new JSONObject();
                // The trace id is only set if the failure happened after the headers were read, so
                // errors thrown by sendRpc itself carry none.
                if (!TextUtils.isEmpty(rpcTraceId)) {
                    extra.put("ariverRpcTraceId", rpcTraceId);
                }
                // A handler that returns true has taken over responding through the callback, so
                // nothing more is sent here.
                if (handleProxy != null && handleProxy.handledRpcException(page, params, extra, callback,
                        e)) {
                    RVLogger.d("AriverRpc:RpcBridgeExtension",
                            "rpc exception handled by " + handleProxy.getClass().getCanonicalName());
                    return;
                }
                JSONObject errorResponse = new JSONObject();
                // RVRpcException keeps its own code. Every other error is reported as -999, and
                // both carry the exception message.
                if (e instanceof RVRpcException) {
                    errorResponse.put("error", ((RVRpcException) e).getCode());
                    errorResponse.put("errorMessage", e.getMessage());
                } else {
                    errorResponse.put("error", -999);
                    errorResponse.put("errorMessage", e.getMessage());
                }
                if (!TextUtils.isEmpty(rpcTraceId)) {
                    errorResponse.put("ariverRpcTraceId", rpcTraceId);
                }
                callback.sendJSONResponse(errorResponse);
            }

        } finally {
            RVTraceUtils.traceEndSection("RV_Extension_invoke_RpcBridgeExtension_rpc_" + operationType);
        }
    }

    @Nullable
    private static String unquoteResponse(String responseStr) {
        // Strips one pair of surrounding double quotes and then removes every backslash. The
        // quoted text a\"b becomes a"b. Null and empty input come back unchanged.
        if (!TextUtils.isEmpty(responseStr) && responseStr.startsWith("\"") && responseStr.endsWith("\"")) {
            responseStr = responseStr.substring(1, responseStr.length() - 1)
                    .replaceAll("\\\\", "");
        }
        return responseStr;
    }

    private static JSONObject headersToJson(Map<String, String> responseHeaders) {
        JSONObject jsonObject = null;
        // Null or empty headers give null, so the reply's "header" entry is null in that case.
        if (responseHeaders == null || responseHeaders.size() == 0) {
            RVLogger.d("AriverRpc:RpcBridgeExtension", "response headers == null");
        } else {
            jsonObject = new JSONObject();
            for (String key : responseHeaders.keySet()) {
                String value = responseHeaders.get(key);
                jsonObject.put(key, value);
                RVLogger.d("AriverRpc:RpcBridgeExtension", "response headers " + key + " " + value);
            }
        }
        return jsonObject;
    }
}
