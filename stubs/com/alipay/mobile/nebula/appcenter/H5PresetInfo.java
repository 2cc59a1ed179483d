// Stand-in for the H5 container (Nebula, host, not rebuilt): a preset app: id, version and where its package comes from.
package com.alipay.mobile.nebula.appcenter;

public class H5PresetInfo {
    public String appId;
    public String version;
    public String downloadUrl;
}
