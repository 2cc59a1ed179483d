package com.mpaas.mriver.resource.api.appinfo;

/**
 * The package query: the apps asked for ({"appId": "version", ...}, "*" for the newest) and who asks.
 */
public class AppReq {
    public String query;
    public String client;
    public String platform = "android";
    public String scene;
    public String userId;
}
