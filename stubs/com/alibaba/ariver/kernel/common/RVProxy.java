// Stand-in for the mini-program container kernel (host, not rebuilt): the service registry; a service not set is made from its @DefaultImpl on first use.
package com.alibaba.ariver.kernel.common;

import com.alibaba.ariver.kernel.api.annotation.DefaultImpl;
import com.alibaba.ariver.kernel.common.utils.RVLogger;

import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;

public class RVProxy {
    private static final Map<Class<?>, Object> sImpls = new ConcurrentHashMap<>();
    private static final Map<Class<?>, LazyGetter<?>> sGetters = new ConcurrentHashMap<>();

    public interface LazyGetter<T> {
        T get();
    }

    @SuppressWarnings("unchecked")
    public static <T> T get(Class<T> clazz) {
        Object impl = sImpls.get(clazz);
        if (impl != null) {
            return (T) impl;
        }
        synchronized (RVProxy.class) {
            impl = sImpls.get(clazz);
            if (impl != null) {
                return (T) impl;
            }
            LazyGetter<?> getter = sGetters.get(clazz);
            if (getter != null) {
                impl = getter.get();
            } else {
                DefaultImpl defaultImpl = clazz.getAnnotation(DefaultImpl.class);
                if (defaultImpl == null) {
                    return null;
                }
                try {
                    impl = Class.forName(defaultImpl.value()).getDeclaredConstructor().newInstance();
                } catch (Exception e) {
                    RVLogger.e("RVProxy", "default impl of " + clazz.getName(), e);
                    return null;
                }
            }
            if (impl != null) {
                sImpls.put(clazz, impl);
            }
            return (T) impl;
        }
    }

    /** As get; a missing service is null either way (nullable says the caller expects that). */
    public static <T> T get(Class<T> clazz, boolean nullable) {
        return get(clazz);
    }

    public static <T> void set(Class<T> clazz, T impl) {
        if (impl == null) {
            sImpls.remove(clazz);
        } else {
            sImpls.put(clazz, impl);
        }
    }

    public static <T> void setLazy(Class<T> clazz, LazyGetter<? extends T> getter) {
        sImpls.remove(clazz);
        sGetters.put(clazz, getter);
    }
}
