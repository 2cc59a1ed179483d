// Stand-in for the mini-program container kernel (host, not rebuilt): calls a point interface on every extension registered for it that a node reaches.
package com.alibaba.ariver.kernel.api.extension;

import com.alibaba.ariver.kernel.api.extension.resolver.ResultResolver;
import com.alibaba.ariver.kernel.api.node.Node;

import java.lang.reflect.InvocationHandler;
import java.lang.reflect.InvocationTargetException;
import java.lang.reflect.Method;
import java.lang.reflect.Proxy;
import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

public class ExtensionPoint<T> {
    /** Gives the extension manager of the app a node belongs to (the app is the root node). */
    public interface ManagerOwner {
        ExtensionManager getExtensionManager();
    }

    private final Class<T> mPoint;
    private Node mNode;
    private Object mDefaultValue;
    @SuppressWarnings("rawtypes")
    private ResultResolver mResolver;

    private ExtensionPoint(Class<T> point) {
        mPoint = point;
    }

    public static <T> ExtensionPoint<T> as(Class<T> point) {
        return new ExtensionPoint<>(point);
    }

    public ExtensionPoint<T> node(Node node) {
        mNode = node;
        return this;
    }

    public ExtensionPoint<T> defaultValue(Object defaultValue) {
        mDefaultValue = defaultValue;
        return this;
    }

    public ExtensionPoint<T> resolve(ResultResolver<?> resolver) {
        mResolver = resolver;
        return this;
    }

    @SuppressWarnings("unchecked")
    public T create() {
        return (T) Proxy.newProxyInstance(mPoint.getClassLoader(), new Class[]{mPoint}, new InvocationHandler() {
            @Override
            public Object invoke(Object proxy, Method method, Object[] args) throws Throwable {
                if (method.getDeclaringClass() == Object.class) {
                    return method.getName().equals("equals") ? proxy == args[0]
                            : method.getName().equals("hashCode") ? System.identityHashCode(proxy) : mPoint.getName() + " point";
                }
                List<Object> results = new ArrayList<>();
                for (T extension : extensions()) {
                    try {
                        results.add(method.invoke(extension, args));
                    } catch (InvocationTargetException e) {
                        throw e.getCause();
                    }
                }
                return result(method.getReturnType(), results);
            }
        });
    }

    private List<T> extensions() {
        Node root = ExtensionManager.findNode(mNode, null);
        if (!(root instanceof ManagerOwner)) {
            return Collections.emptyList();
        }
        return ((ManagerOwner) root).getExtensionManager().getExtensions(mPoint, mNode);
    }

    @SuppressWarnings("unchecked")
    private Object result(Class<?> type, List<Object> results) {
        if (type == void.class) {
            return null;
        }
        if (mResolver != null) {
            return mResolver.resolve(results);
        }
        for (Object result : results) {
            if (result != null) {
                return result;
            }
        }
        if (mDefaultValue != null) {
            return mDefaultValue;
        }
        if (type == boolean.class) {
            return false;
        }
        if (type.isPrimitive()) {
            return type == long.class ? 0L : type == double.class ? 0d : type == float.class ? 0f
                    : type == char.class ? (Object) (char) 0 : type == byte.class ? (Object) (byte) 0
                    : type == short.class ? (Object) (short) 0 : (Object) 0;
        }
        return null;
    }
}
