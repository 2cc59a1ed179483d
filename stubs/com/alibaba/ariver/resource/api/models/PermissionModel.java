// Stand-in for the mini-program container kernel (host, not rebuilt): an app's API permissions.
package com.alibaba.ariver.resource.api.models;

public class PermissionModel {
    private java.util.List<String> jsapiList;
    private java.util.List<String> validDomain;

    public java.util.List<String> getJsapiList() {
        return jsapiList;
    }

    public void setJsapiList(java.util.List<String> jsapiList) {
        this.jsapiList = jsapiList;
    }

    public java.util.List<String> getValidDomain() {
        return validDomain;
    }

    public void setValidDomain(java.util.List<String> validDomain) {
        this.validDomain = validDomain;
    }

    /** The permissions of the JSON bytes, or null if they do not parse. */
    public static PermissionModel generateFromJSON(byte[] bytes) {
        return com.alibaba.ariver.kernel.common.utils.JSONUtils.parseObject(bytes, PermissionModel.class);
    }
}
