// Stand-in for the open platform container kernel (the mPaaS mariver kernel, host, not rebuilt): its service registry; a service not set has a default (environment from the framework, key-values in SharedPreferences).
package com.mpaas.mariver.kernel.common;

import com.mpaas.mariver.kernel.common.service.RVEnvironmentService;
import com.mpaas.mariver.kernel.common.storage.KVStorageProxy;

import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;

public class RVProxy {
    private static final Map<Class<?>, Object> IMPLS = new ConcurrentHashMap<>();

    @SuppressWarnings("unchecked")
    public static synchronized <T> T get(Class<T> clazz) {
        Object impl = IMPLS.get(clazz);
        if (impl == null) {
            if (clazz == RVEnvironmentService.class) {
                impl = new RVEnvironmentService.Default();
            } else if (clazz == KVStorageProxy.class) {
                impl = new KVStorageProxy.Default();
            } else {
                return null;
            }
            IMPLS.put(clazz, impl);
        }
        return (T) impl;
    }

    public static <T> void set(Class<T> clazz, T impl) {
        IMPLS.put(clazz, impl);
    }
}
