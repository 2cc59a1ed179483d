package com.mpaas.mriver.jsapi.executor;

import android.content.Context;

/**
 * Serves one type of request (opens its screen); the screen's answer goes back through
 * handleResponse to the request's callback.
 */
public abstract class RequestProcessor {
    /** False when the request is not of this processor's type. */
    public abstract boolean handleRequest(Context context, RequestEntity requestEntity);

    public void handleResponse(ResponseModel response) {
        RequestEntity entity = ApiExecutor.remove(response.serviceId);
        if (entity != null && entity.getCallback() != null) {
            entity.getCallback().onResponse(response);
        }
    }
}
