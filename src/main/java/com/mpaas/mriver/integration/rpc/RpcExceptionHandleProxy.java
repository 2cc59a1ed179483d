/*
 * Hook for RPC errors from the bridge. An implementation receives the page, the request params, an
 * extra result object and the callback, and returns true once it has responded itself.
 */
package com.mpaas.mriver.integration.rpc;

import com.alibaba.ariver.app.api.Page;
import com.alibaba.ariver.engine.api.bridge.extension.BridgeCallback;
import com.alibaba.ariver.kernel.common.Proxiable;
import com.alibaba.fastjson.JSONObject;
import com.alipay.mobile.framework.MpaasClassInfo;

@MpaasClassInfo(ExportJarName = "unknown", Level = "product",
Product = ":com-mpaas-mriver-mriver")
public interface RpcExceptionHandleProxy extends Proxiable {
    boolean handledRpcException(Page page, JSONObject param, JSONObject result, BridgeCallback bridgeCallback, Throwable e);
}
