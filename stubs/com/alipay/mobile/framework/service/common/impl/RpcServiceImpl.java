// Stand-in for the mPaaS RPC service implementation; the gateway address is the system property "rpc.gateway".
package com.alipay.mobile.framework.service.common.impl;

import com.alipay.mobile.common.rpc.RpcInterceptor;
import com.alipay.mobile.common.rpc.RpcInvocationHandler;
import com.alipay.mobile.common.rpc.RpcInvokeContext;
import com.alipay.mobile.framework.LauncherApplicationAgent;
import com.alipay.mobile.framework.MicroApplicationContext;
import com.alipay.mobile.framework.service.annotation.OperationType;
import com.alipay.mobile.framework.service.common.RpcService;

import java.lang.annotation.Annotation;
import java.lang.reflect.Proxy;
import java.util.List;
import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;
import java.util.concurrent.CopyOnWriteArrayList;

public class RpcServiceImpl extends RpcService {
    public static final String GATEWAY_PROPERTY = "rpc.gateway";
    public static final String DEFAULT_GATEWAY = "http://127.0.0.1:8686";

    /** Key of the program's registration naming the interceptors (comma-separated classes) of every @OperationType call. */
    public static final String INTERCEPTORS = "rpc.interceptors";

    private final Map<Class<? extends Annotation>, List<RpcInterceptor>> interceptors = new ConcurrentHashMap<>();

    public RpcServiceImpl() {
        MicroApplicationContext context = LauncherApplicationAgent.getInstance().getMicroApplicationContext();
        String names = context == null ? null : context.getRegistration(INTERCEPTORS);
        for (String name : names == null ? new String[0] : names.split(",")) {
            if (!name.trim().isEmpty()) {
                try {
                    addRpcInterceptor(OperationType.class, (RpcInterceptor) Class.forName(name.trim()).newInstance());
                } catch (ReflectiveOperationException e) {
                    throw new IllegalStateException("RPC interceptor " + name, e);
                }
            }
        }
    }

    public static String gateway() {
        return System.getProperty(GATEWAY_PROPERTY, DEFAULT_GATEWAY);
    }

    @Override
    public <T> T getRpcProxy(Class<T> clazz) {
        RpcInvocationHandler handler = new RpcInvocationHandler(clazz, gateway(), interceptors);
        return clazz.cast(Proxy.newProxyInstance(clazz.getClassLoader(), new Class<?>[]{clazz}, handler));
    }

    @Override
    public <T> T getPBRpcProxy(Class<T> clazz) {
        // the backend replacement has one encoding for both kinds of proxy
        return getRpcProxy(clazz);
    }

    @Override
    public RpcInvokeContext getRpcInvokeContext(Object proxy) {
        return ((RpcInvocationHandler) Proxy.getInvocationHandler(proxy)).getRpcInvokeContext();
    }

    @Override
    public void addRpcInterceptor(Class<? extends Annotation> clazz, RpcInterceptor interceptor) {
        interceptors.computeIfAbsent(clazz, k -> new CopyOnWriteArrayList<>()).add(interceptor);
    }
}
