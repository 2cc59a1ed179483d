package com.alibaba.ariver.tools.utils;

import java.lang.reflect.Method;

public class ReflectUtils {
    private ReflectUtils() {
    }

    /**
     * Calls a public or declared method of the object's class or its supers; throws when there is
     * none.
     */
    public static Object invokeMethod(Object target, String name, Class<?>[] types, Object[] args) throws Exception {
        Class<?>[] parameterTypes = types == null ? new Class<?>[0] : types;
        for (Class<?> klass = target.getClass(); klass != null; klass = klass.getSuperclass()) {
            try {
                Method method = klass.getDeclaredMethod(name, parameterTypes);
                method.setAccessible(true);
                return method.invoke(target, args == null ? new Object[0] : args);
            } catch (NoSuchMethodException e) {
                // look in the superclass
            }
        }
        return target.getClass().getMethod(name, parameterTypes).invoke(target, args);
    }
}
