// Stand-in for the mPaaS RPC engine behind a proxy: posts the request object as JSON to the gateway (URL = gateway + "/" + operation type).
package com.alipay.mobile.common.rpc;

import com.alipay.mobile.framework.service.annotation.OperationType;
import com.alipay.mobile.framework.service.ext.SimpleRpcService;
import com.google.gson.Gson;

import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.lang.annotation.Annotation;
import java.lang.reflect.InvocationHandler;
import java.lang.reflect.Method;
import java.net.HttpURLConnection;
import java.net.URL;
import java.nio.charset.StandardCharsets;
import java.util.Collections;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class RpcInvocationHandler implements InvocationHandler {
    private static final Gson GSON = new Gson();
    private final Class<?> clazz;
    private final String gateway;
    private final Map<Class<? extends Annotation>, List<RpcInterceptor>> interceptors;
    private final RpcInvokeContext context = new RpcInvokeContext();

    public RpcInvocationHandler(Class<?> clazz, String gateway, Map<Class<? extends Annotation>, List<RpcInterceptor>> interceptors) {
        this.clazz = clazz;
        this.gateway = gateway;
        this.interceptors = interceptors;
    }

    public RpcInvokeContext getRpcInvokeContext() {
        return context;
    }

    @Override
    public Object invoke(Object proxy, Method method, Object[] args) throws Throwable {
        if (method.getDeclaringClass() == Object.class) {
            return method.invoke(this, args);
        }
        // Calls made through SimpleRpcService skip the interceptors, so they send only the headers
        // the context already holds.
        if (method.getDeclaringClass() == SimpleRpcService.class) {
            // the generic RPC: the operation type and its request data (JSON text, or bytes) are the arguments
            String body = args[1] instanceof byte[] ? new String((byte[]) args[1], StandardCharsets.UTF_8) : (String) args[1];
            String response = post((String) args[0], body, context.getRequestHeaders());
            return method.getReturnType() == byte[].class ? response.getBytes(StandardCharsets.UTF_8) : response;
        }
        OperationType op = method.getAnnotation(OperationType.class);
        if (op == null) {
            throw new RpcException(3000, "no @OperationType on " + method.getName());
        }
        ThreadLocal<Object> retValue = new ThreadLocal<>();
        Map<String, String> headers;
        // the hooks set this proxy's headers for this call: concurrent calls take turns until the headers are read
        synchronized (context) {
            for (Annotation annotation : method.getAnnotations()) {
                for (RpcInterceptor interceptor : interceptorsOf(annotation)) {
                    // retRawValue is always null here, and each hook gets a fresh extParams
                    // ThreadLocal, so nothing a hook stores in it is read afterwards.
                    if (!interceptor.preHandle(proxy, retValue, null, clazz, method, args, annotation, new ThreadLocal<>())) {
                        return retValue.get();
                    }
                }
            }
            headers = context.getRequestHeaders();
        }
        try {
            String body = args == null || args.length == 0 || args[0] == null ? "{}" : GSON.toJson(args[0]);
            String response = post(op.value(), body, headers);
            Object result = method.getReturnType() == void.class ? null : GSON.fromJson(response, method.getGenericReturnType());
            for (Annotation annotation : method.getAnnotations()) {
                for (RpcInterceptor interceptor : interceptorsOf(annotation)) {
                    interceptor.postHandle(proxy, retValue, null, clazz, method, args, annotation);
                }
            }
            return result;
        } catch (RpcException e) {
            for (Annotation annotation : method.getAnnotations()) {
                for (RpcInterceptor interceptor : interceptorsOf(annotation)) {
                    interceptor.exceptionHandle(proxy, retValue, null, clazz, method, args, e, annotation);
                }
            }
            throw e;
        }
    }

    private List<RpcInterceptor> interceptorsOf(Annotation annotation) {
        List<RpcInterceptor> list = interceptors.get(annotation.annotationType());
        return list == null ? Collections.emptyList() : list;
    }

    private String post(String operationType, String body, Map<String, String> requestHeaders) {
        try {
            HttpURLConnection conn = (HttpURLConnection) new URL(gateway + "/" + operationType).openConnection();
            conn.setConnectTimeout(10000);
            conn.setReadTimeout(30000);
            conn.setRequestMethod("POST");
            conn.setDoOutput(true);
            conn.setRequestProperty("Content-Type", "application/json; charset=utf-8");
            for (Map.Entry<String, String> header : requestHeaders.entrySet()) {
                conn.setRequestProperty(header.getKey(), header.getValue());
            }
            try (OutputStream out = conn.getOutputStream()) {
                out.write(body.getBytes(StandardCharsets.UTF_8));
            }
            int status = conn.getResponseCode();
            Map<String, String> headers = new HashMap<>();
            for (Map.Entry<String, List<String>> h : conn.getHeaderFields().entrySet()) {
                if (h.getKey() != null && !h.getValue().isEmpty()) {
                    headers.put(h.getKey(), h.getValue().get(0));
                }
            }
            // Response headers are saved before the status check, so a failed call still leaves
            // its headers on the shared context.
            context.setResponseHeaders(headers);
            if (status != HttpURLConnection.HTTP_OK) {
                // The RpcException code is the HTTP status itself, while I/O failures further down
                // use code 2.
                throw new RpcException(status, "gateway answered HTTP " + status + " for " + operationType);
            }
            try (InputStream in = conn.getInputStream()) {
                ByteArrayOutputStream bytes = new ByteArrayOutputStream();
                byte[] buf = new byte[4096];
                for (int n; (n = in.read(buf)) > 0; ) {
                    bytes.write(buf, 0, n);
                }
                return bytes.toString("UTF-8");
            }
        } catch (IOException e) {
            throw new RpcException(2, "network error calling " + operationType + ": " + e.getMessage(), e);
        }
    }
}
