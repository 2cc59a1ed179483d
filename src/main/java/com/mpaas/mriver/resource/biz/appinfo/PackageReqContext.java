package com.mpaas.mriver.resource.biz.appinfo;

/**
 * Where a package query comes from (the app that asked, if any).
 */
public class PackageReqContext {
    public String fromAppId;
}
