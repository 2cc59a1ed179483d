package com.mpaas.mriver.jsapi.executor;

/**
 * Gets the answer to a request.
 */
public interface ResponseCallback {
    void onResponse(ResponseModel responseModel);
}
