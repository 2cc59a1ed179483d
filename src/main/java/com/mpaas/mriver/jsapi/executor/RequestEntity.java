package com.mpaas.mriver.jsapi.executor;

/**
 * A request on its way: its id, its model and who gets the answer.
 */
public class RequestEntity {
    private final String id;
    private final RequestModel request;
    private final ResponseCallback callback;

    public RequestEntity(String id, RequestModel request, ResponseCallback callback) {
        this.id = id;
        this.request = request;
        this.callback = callback;
    }

    public String getId() {
        return id;
    }

    public RequestType getType() {
        return request.getType();
    }

    public RequestModel getRequest() {
        return request;
    }

    public ResponseCallback getCallback() {
        return callback;
    }
}
