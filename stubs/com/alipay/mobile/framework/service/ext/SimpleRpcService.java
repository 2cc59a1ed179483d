// Stand-in for the mPaaS gateway's generic RPC: the framework's RpcService proxy posts the request data to <gateway>/<operationType>.
package com.alipay.mobile.framework.service.ext;

import java.util.Map;

public interface SimpleRpcService {
    String executeRPC(String operationType, String requestData, Map<String, String> headers);

    byte[] executeRPC(String operationType, byte[] requestData, Map<String, String> headers);
}
