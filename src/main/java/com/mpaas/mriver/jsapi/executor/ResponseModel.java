package com.mpaas.mriver.jsapi.executor;

/**
 * The answer to a request; serviceId is the request's id.
 */
public class ResponseModel {
    public final String serviceId;

    public ResponseModel(String serviceId) {
        this.serviceId = serviceId;
    }
}
