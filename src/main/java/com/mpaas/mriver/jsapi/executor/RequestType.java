package com.mpaas.mriver.jsapi.executor;

/**
 * The kinds of request a JS API hands to a screen of its own.
 */
public enum RequestType {
    CHOOSE_CITY,
    CHOOSE_LOCATION
}
