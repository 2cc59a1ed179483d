/*
 * Fetches app infos from the gateway in one RPC call. It looks up the framework's RpcService, gets
 * a SimpleRpcService proxy, sends the request serialized as JSON, and parses the JSON reply into
 * an AppRes.
 */
package com.mpaas.mriver.resource.biz.request;

import com.alibaba.fastjson.JSON;
import com.alipay.mobile.framework.LauncherApplicationAgent;
import com.alipay.mobile.framework.service.common.RpcService;
import com.alipay.mobile.framework.service.ext.SimpleRpcService;
import com.mpaas.mriver.resource.api.appinfo.AppReq;
import com.mpaas.mriver.resource.api.appinfo.AppRes;

/**
 * Asks the mPaaS gateway for app infos (the package query) through the framework's RPC.
 */
public class AppInfoRequester {
    public static final String OPERATION_TYPE = "mriver.resource.queryApps";

    public AppRes request(AppReq req) {
        RpcService rpcService = LauncherApplicationAgent.getInstance().getMicroApplicationContext()
                .findServiceByInterface(RpcService.class.getName());
        SimpleRpcService simpleRpcService = rpcService.getRpcProxy(SimpleRpcService.class);
        // The body is a JSON array holding the single request, e.g. [ {…} ], rather than the bare
        // object.
        String response = simpleRpcService.executeRPC(OPERATION_TYPE, "[" + JSON.toJSONString(req) + "]", null);
        return JSON.parseObject(response, AppRes.class);
    }
}
