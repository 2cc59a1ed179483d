package com.mpaas.mriver.resource.api.appinfo;

/**
 * What kind of app a model is: a mini-program, or a web (H5) app.
 */
public enum AppType {
    TINY_APP, WEB_H5
}
