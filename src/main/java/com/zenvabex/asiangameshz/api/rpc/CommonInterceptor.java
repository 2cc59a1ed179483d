/*
 * Signs outgoing RPC calls. Before each call on one of the listed client interfaces, it serializes
 * the first argument to JSON and reads that back as a map. It then hashes the sorted pairs
 * together with the app secret into a token, and replaces the request headers with the app key and
 * that token. The post-call and exception hooks do nothing and return true.
 */
package com.zenvabex.asiangameshz.api.rpc;

import android.text.TextUtils;

import com.alibaba.fastjson.JSONObject;
import com.alipay.mobile.common.rpc.RpcException;
import com.alipay.mobile.common.rpc.RpcInterceptor;
import com.alipay.mobile.common.rpc.RpcInvocationHandler;
import com.alipay.mobile.common.rpc.RpcInvokeContext;
import org.apache.commons.codec.binary.Base64;

import java.lang.annotation.Annotation;
import java.lang.reflect.Method;
import java.lang.reflect.Proxy;
import java.security.MessageDigest;
import java.util.Arrays;
import java.util.HashMap;
import java.util.Map;

public class CommonInterceptor implements RpcInterceptor {
    private static String appk = "YOUR_APP_KEY";
    private static String appSecret = "YOUR_APP_SECRET";
    private String head = "com.zenvabex.asiangameshz.api.rpc.";

    @Override
    public boolean preHandle(Object proxy, ThreadLocal<Object> threadLocal, byte[] bytes, Class<?> bizInterface, Method method, Object[] args, Annotation annotation, ThreadLocal<Map<String, Object>> threadLocal1) throws RpcException {
        //服务地址中业务名	bizInterface
        String token = "";
        //方法名	method
        //请求参数	args
        if (checkClient(bizInterface.getName())) {
            // If serializing or parsing throws, the map stays empty, so the token is built from
            // the secret alone.
            Map<String, String> map = new HashMap<>();
            try {
                String data = JSONObject.toJSONString(args[0]);
                map = JSONObject.parseObject(data, Map.class);
            } catch (Exception e) {
                e.printStackTrace();
            }
            System.out.println("postData:" + bizInterface.getName());
            token = createToken(map);
            RpcInvocationHandler httpEngine = (RpcInvocationHandler) Proxy.getInvocationHandler(proxy);
            RpcInvokeContext context = httpEngine.getRpcInvokeContext();
            // Clearing first means appk and token are the only headers set here, with no stale
            // values left over from an earlier call.
            context.clearRequestHeaders();
            context.addRequestHeader("appk", appk);
            context.addRequestHeader("token", token);
        }
        // Returning true lets every call proceed, signed or not.
        return true;
    }

    @Override
    public boolean postHandle(Object proxy, ThreadLocal<Object> threadLocal, byte[] bytes, Class<?> bizInterface, Method method, Object[] args, Annotation annotation) throws RpcException {
        return true;
    }

    @Override
    public boolean exceptionHandle(Object proxy, ThreadLocal<Object> threadLocal, byte[] bytes, Class<?> bizInterface, Method method, Object[] args, RpcException e, Annotation annotation) throws RpcException {
        return true;
    }


    /**
     * The name must match a full interface name exactly, so a new client interface needs an entry
     * here or its calls go out without headers.
     */
    private boolean checkClient(String name) {
        return ((head + "AlipayClient").equals(name)) ||
                ((head + "H5Client").equals(name)) ||
                ((head + "HomeClient").equals(name)) ||
                ((head + "LoginClient").equals(name)) ||
                ((head + "MineClient").equals(name)) ||
                ((head + "PolicyClient").equals(name)) ||
                ((head + "SearchClient").equals(name)) ||
                ((head + "StepClient").equals(name));
    }

    /**
     * For the map {b=2, a=1}, the string hashed is appSecret + Base64("a=1") + Base64("b=2"). On
     * any exception the token is an empty string.
     */
    private String createToken(Map<String, String> data) {
        String token = "";
        try {
            String[] keys = new String[data.size()];
            data.keySet().toArray(keys);
            // Sorting makes the token independent of the map's iteration order, so the same data
            // always gives the same token.
            Arrays.sort(keys);
            StringBuilder tokenString = new StringBuilder(appSecret);
            for (String key : keys) {
                Object value = data.get(key);
                String keyValue = key + "=" + value;
                // The bytes come from the platform default charset, so non-ASCII values depend on
                // it.
                String base64 = Base64.encodeBase64String(keyValue.getBytes());
                tokenString.append(base64);
            }
            token = md5(tokenString.toString());
            System.out.println("map:" + data + "token:"+token);
        } catch (Exception e) {
            e.printStackTrace();
        }
        return token;
    }


    /**
     * Returns the digest as lowercase hex, 32 characters, or an empty string for empty input or on
     * failure.
     */
    public String md5(String string) {
        if (TextUtils.isEmpty(string)) {
            return "";
        }
        String result = "";
        try {
            MessageDigest md5 = MessageDigest.getInstance("MD5");
            byte[] bytes = md5.digest(string.getBytes());
            StringBuilder stringBuilder = new StringBuilder();
            for (byte b : bytes) {
                String temp = Integer.toHexString(b & 0xff);
                // Each byte becomes two hex digits, so 0x0a, printed as "a", is padded to "0a".
                if (temp.length() == 1) {
                    temp = "0" + temp;
                }
                stringBuilder.append(temp);
            }
            result = stringBuilder.toString();
        } catch (Exception e) {
            e.printStackTrace();
        }
        return result;
    }


}
