// Stand-in for the mini-program container kernel (host, not rebuilt): reflection helpers.
package com.alibaba.ariver.kernel.common.utils;

import java.lang.reflect.Method;

public class ReflectUtils {
    public static Object invokeStaticMethod(String className, String methodName, Class[] types, Object[] args) throws Exception {
        return invokeMethod(className, null, methodName, types, args);
    }

    public static Object invokeMethod(String className, Object target, String methodName, Class[] types, Object[] args) throws Exception {
        Class<?> clazz = Class.forName(className);
        Method method = clazz.getMethod(methodName, types == null ? new Class[0] : types);
        method.setAccessible(true);
        try {
            return method.invoke(target, args == null ? new Object[0] : args);
        } catch (java.lang.reflect.InvocationTargetException e) {
            Throwable cause = e.getCause();
            throw cause instanceof Exception ? (Exception) cause : e;
        }
    }
}
