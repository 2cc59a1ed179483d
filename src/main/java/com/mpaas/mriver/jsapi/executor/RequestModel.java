package com.mpaas.mriver.jsapi.executor;

/**
 * What a request asks for; its type picks the processor.
 */
public class RequestModel {
    private final RequestType type;

    public RequestModel(RequestType type) {
        this.type = type;
    }

    public RequestType getType() {
        return type;
    }
}
