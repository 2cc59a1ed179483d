// Stand-in for the mPaaS RPC service: gives proxies of @OperationType interfaces that call the backend gateway.
package com.alipay.mobile.framework.service.common;

import com.alipay.mobile.common.rpc.RpcInterceptor;
import com.alipay.mobile.common.rpc.RpcInvokeContext;

import java.lang.annotation.Annotation;

public abstract class RpcService {
    public abstract <T> T getRpcProxy(Class<T> clazz);

    public abstract <T> T getPBRpcProxy(Class<T> clazz);

    public abstract RpcInvokeContext getRpcInvokeContext(Object proxy);

    public abstract void addRpcInterceptor(Class<? extends Annotation> clazz, RpcInterceptor interceptor);
}
