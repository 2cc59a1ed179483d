/*
 * Routes a request by its type to a processor and records it in a shared pending map under a
 * random id, so the answer can later find its callback through remove. When no processor exists
 * for the type or the processor declines it, the entry is dropped again and a warning is logged.
 */
package com.mpaas.mriver.jsapi.executor;

import android.content.Context;

import com.alibaba.ariver.kernel.common.utils.RVLogger;
import com.mpaas.mriver.jsapi.city.ChooseCityProcessor;
import com.mpaas.mriver.jsapi.location.ChooseLocationProcessor;

import java.util.Map;
import java.util.UUID;
import java.util.concurrent.ConcurrentHashMap;

/**
 * Runs a request on the processor of its type and keeps it until the answer comes.
 */
public final class ApiExecutor {
    private static final Map<String, RequestEntity> PENDING = new ConcurrentHashMap<>();

    private ApiExecutor() {
    }

    public static void execute(Context context, RequestModel request, ResponseCallback callback) {
        RequestEntity entity = new RequestEntity(UUID.randomUUID().toString(), request, callback);
        // Put in the map before dispatch, so a processor that answers at once still finds the
        // entry.
        PENDING.put(entity.getId(), entity);
        RequestProcessor processor = processorOf(request.getType());
        if (processor == null || !processor.handleRequest(context, entity)) {
            PENDING.remove(entity.getId());
            RVLogger.w("ApiExecutor", "no processor for " + request.getType());
        }
    }

    static RequestEntity remove(String id) {
        // A null id yields null; each id can be taken only once, and a second remove returns null.
        return id == null ? null : PENDING.remove(id);
    }

    private static RequestProcessor processorOf(RequestType type) {
        switch (type) {
            case CHOOSE_CITY:
                return ChooseCityProcessor.getInstance();
            case CHOOSE_LOCATION:
                return ChooseLocationProcessor.g();
            default:
                return null;
        }
    }
}
