/*
 * A plain field holder for one app's info in the legacy form, with no logic. Field names keep the
 * keys of that form as they are.
 */
package com.mpaas.mriver.resource.api.legacy;

/**
 * An app's info in the legacy (Nebula) form, as preset files hold it; MRResourceLegacyUtils
 * turns it into an AppModel.
 */
public class LegacyAppInfo {
    public String app_id;
    public String name;
    public String version;
    public String app_dsec;
    public String icon_url;
    public String vhost;
    public String main_url;
    public String fallback_base_url;
    public String new_fallback_base_url;
    /**
     * The package url and the size come in plain and "new_" pairs. This class does not choose
     * between them.
     */
    public String package_url;
    public String new_package_url;
    public long size;
    public long new_size;
    public String patch;
    public int online;
    public String nbl_id;
    public String slogan;
    public int subType;
    public String scene;
    public int localReport;
    public String nbAppType;
    /**
     * Kept as raw text; nothing here parses it as JSON.
     */
    public String extend_info_jo;
    public String third_platform;
    public int app_type;
    public int app_channel;
    public String system_max;
    public String system_min;
    public int auto_install;
    public String appDist;
    public String release_type;
    public String reqmode;
}
