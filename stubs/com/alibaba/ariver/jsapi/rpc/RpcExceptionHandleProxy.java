// Stand-in for the mini-program container kernel (host, not rebuilt): the hook that may answer a failed JS rpc itself (none is set).
package com.alibaba.ariver.jsapi.rpc;

import com.alibaba.ariver.app.api.Page;
import com.alibaba.ariver.engine.api.bridge.extension.BridgeCallback;
import com.alibaba.ariver.kernel.common.Proxiable;
import com.alibaba.fastjson.JSONObject;

public interface RpcExceptionHandleProxy extends Proxiable {
    boolean handledRpcException(Page page, JSONObject param, JSONObject result, BridgeCallback bridgeCallback, Throwable e);
}
