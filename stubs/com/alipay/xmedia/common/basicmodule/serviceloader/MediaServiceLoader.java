// Stand-in for the xmedia service loader: one instance of each service class.
package com.alipay.xmedia.common.basicmodule.serviceloader;

import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;

public class MediaServiceLoader {
    private static final MediaServiceLoader INS = new MediaServiceLoader();
    private final Map<Class<?>, Object> services = new ConcurrentHashMap<>();

    public static MediaServiceLoader getIns() {
        return INS;
    }

    public <T> T getService(Class<T> clazz, boolean create) {
        Object service = services.get(clazz);
        if (service == null && create) {
            try {
                service = clazz.newInstance();
                services.put(clazz, service);
            } catch (ReflectiveOperationException e) {
                return null;
            }
        }
        return clazz.cast(service);
    }
}
