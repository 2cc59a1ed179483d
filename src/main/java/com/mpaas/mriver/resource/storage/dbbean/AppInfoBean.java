/*
 * Maps one row of "mriver_resource_app_table" through ORMLite. Each annotated field is a column;
 * fields without a columnName use their own Java name as the column name. The COL_ constants give
 * column names for queries. Where a field's Java name differs, such as local_scene stored as
 * "scene", the constant is also that field's columnName. Accessors read and write fields with no
 * checks, and toString prints only app id, version, user id and scene.
 */
package com.mpaas.mriver.resource.storage.dbbean;

import android.support.annotation.Keep;

import com.alibaba.j256.ormlite.field.DatabaseField;
import com.alibaba.j256.ormlite.table.DatabaseTable;

/**
 * 小程序信息的数据库描述文件
 */
@DatabaseTable(tableName = "mriver_resource_app_table")
@Keep
public class AppInfoBean {

    // 数据库字段名
    public static final String COL_APP_ID = "app_id";
    /**
     * Equals the version field's own name, so it matches ORMLite's default column name without an
     * explicit columnName.
     */
    public static final String COL_VERSION = "version";
    /**
     * Used both here and as the explicit columnName of template_app_id.
     */
    public static final String COL_TEMPLATE_APPID = "template_app_id";
    public static final String COL_NBAPPTYPE = "nbapptype";
    public static final String COL_LOCAL_REPORT = "local_report";
    public static final String COL_PATCH = "patch";
    public static final String COL_PATCHED_VERSION = "patched_version";
    /**
     * Names the column of local_cube_degrade_versions; querying by the Java field name would not
     * find it.
     */
    public static final String COL_CUBE_DEGRADE_VERSIONS = "cube_degrade_versions";
    /**
     * Names the column of local_packageType.
     */
    public static final String COL_PACKAGE_TYPE = "package_type";
    /**
     * Names the column of local_scene.
     */
    public static final String COL_SCENE = "scene";

    /**
     * The database assigns nbId on insert, so a new bean holds 0 until it is saved.
     */
    @DatabaseField(generatedId = true, index = true, unique = true)
    private int nbId;
    @DatabaseField
    private String app_id;
    @DatabaseField
    private String name;
    @DatabaseField
    private String app_dsec;
    @DatabaseField
    private String version;
    @DatabaseField
    private String icon_url;
    @DatabaseField
    private String reqmode;
    @DatabaseField
    private String extend_info;
    /**
     * Primitive long columns read back as 0 when never set, rather than null.
     */
    @DatabaseField
    private long size;
    @DatabaseField
    private String package_url;
    @DatabaseField
    private long new_package_size;
    @DatabaseField
    private String new_package_url;
    @DatabaseField
    private String third_platform;
    @DatabaseField
    private String sub_url;
    @DatabaseField
    private String main_url;
    /**
     * Stored as an int, not a boolean; the accessors pass it through unchanged.
     */
    @DatabaseField
    private int auto_install;
    @DatabaseField
    private String fallback_base_url;
    @DatabaseField
    private String new_fallback_base_url;
    @DatabaseField
    private String api_permission;
    @DatabaseField(columnName = COL_TEMPLATE_APPID)
    private String template_app_id;
    /**
     * Public as well as having accessors, so callers may write it directly or through
     * setApp_channel with the same effect.
     */
    @DatabaseField
    public int app_channel;
    @DatabaseField
    public int app_type;
    /**
     * The explicit column name equals the field name; its accessors are named getAppSubType and
     * setAppSubType.
     */
    @DatabaseField(columnName = "sub_type")
    private int sub_type;
    @DatabaseField(columnName = COL_NBAPPTYPE)
    private String nbapptype;
    @DatabaseField
    private String appkey;
    @DatabaseField
    private String vhost;
    @DatabaseField
    private String release_type;
    @DatabaseField(columnName = COL_LOCAL_REPORT)
    private int local_report;
    @DatabaseField
    private String plugins;
    @DatabaseField
    private String slogan;
    @DatabaseField
    private String origin;

    /**
     * cube降级版本号
     */
    @DatabaseField(columnName = COL_CUBE_DEGRADE_VERSIONS)
    private String local_cube_degrade_versions;

    //对外显示版本
    @DatabaseField
    public String package_nick;

    /**
     * The Java name differs from its column "package_type"; its accessors are getColPacakgeType
     * and setColPackageType.
     */
    @DatabaseField(columnName = COL_PACKAGE_TYPE)
    private int local_packageType;

    /**
     * Its accessors are getNbl_id and setNbl_id.
     */
    @DatabaseField
    private String nbl_id;

    /**
     * Patch columns use COL_PATCH and COL_PATCHED_VERSION, so their names can be used in queries.
     */
    @DatabaseField(columnName = COL_PATCH)
    private String patch;

    @DatabaseField(columnName = COL_PATCHED_VERSION)
    private String patched_version;

    /**
     * Has no COL_ constant; its column name is the field name "patch_info".
     */
    @DatabaseField
    private String patch_info;

    public String getSlogan() {
        return slogan;
    }

    public void setSlogan(String slogan) {
        this.slogan = slogan;
    }

    public String getPlugins() {
        return plugins;
    }

    public void setPlugins(String plugins) {
        this.plugins = plugins;
    }

    public String getNbl_id() {
        return nbl_id;
    }

    public void setNbl_id(String nblId) {
        nbl_id = nblId;
    }

    public String getNbapptype() {
        return nbapptype;
    }

    public void setNbapptype(String NbAppType) {
        nbapptype = NbAppType;
    }

    public int getLocal_report() {
        return local_report;
    }

    public void setLocal_report(int local_report) {
        this.local_report = local_report;
    }

    public String getRelease_type() {
        return release_type;
    }

    public void setRelease_type(String release_type) {
        this.release_type = release_type;
    }

    public int getApp_channel() {
        return app_channel;
    }

    public void setApp_channel(int app_channel) {
        this.app_channel = app_channel;
    }

    public int getApp_type() {
        return app_type;
    }

    public void setApp_type(int app_type) {
        this.app_type = app_type;
    }

    public String getThird_platform() {
        return third_platform;
    }

    public void setThird_platform(String third_platform) {
        this.third_platform = third_platform;
    }

    public String getVersion() {
        return version;
    }

    public String getApp_id() {
        return app_id;
    }

    public void setApp_id(String app_id) {
        this.app_id = app_id;
    }

    public void setVersion(String version) {
        this.version = version;
    }

    /**
     * Returns the database-generated key, which is 0 before the row is inserted.
     */
    public int getNbId() {
        return nbId;
    }

    /**
     * Setting it by hand changes which row an ORMLite update by id would target.
     */
    public void setNbId(int nbId) {
        this.nbId = nbId;
    }

    public String getName() {
        return name;
    }

    public void setName(String name) {
        this.name = name;
    }

    public String getPatch() {
        return patch;
    }

    public void setPatch(String patch) {
        this.patch = patch;
    }

    public String getPatched_version() {
        return patched_version;
    }

    public void setPatched_version(String patched_version) {
        this.patched_version = patched_version;
    }

    public int getAuto_install() {
        return auto_install;
    }

    public void setAuto_install(int auto_install) {
        this.auto_install = auto_install;
    }

    public String getApp_dsec() {
        return app_dsec;
    }

    public void setApp_dsec(String app_dsec) {
        this.app_dsec = app_dsec;
    }

    public String getFallback_base_url() {
        return fallback_base_url;
    }

    public void setFallback_base_url(String fallback_base_url) {
        this.fallback_base_url = fallback_base_url;
    }

    public String getNew_fallback_base_url() {
        return new_fallback_base_url;
    }

    public void setNew_fallback_base_url(String new_fallback_base_url) {
        this.new_fallback_base_url = new_fallback_base_url;
    }


    public String getIcon_url() {
        return icon_url;
    }

    public void setIcon_url(String icon_url) {
        this.icon_url = icon_url;
    }

    public String getSub_url() {
        return sub_url;
    }

    public void setSub_url(String sub_url) {
        this.sub_url = sub_url;
    }

    public String getVhost() {
        return vhost;
    }

    public void setVhost(String vhost) {
        this.vhost = vhost;
    }

    public String getExtend_info() {
        return extend_info;
    }

    public void setExtend_info(String extend_info) {
        this.extend_info = extend_info;
    }

    public String getPackage_url() {
        return package_url;
    }

    public void setPackage_url(String package_url) {
        this.package_url = package_url;
    }

    public String getNew_package_url() {
        return new_package_url;
    }

    public void setNew_package_url(String new_package_url) {
        this.new_package_url = new_package_url;
    }

    public long getSize() {
        return size;
    }

    public void setSize(long size) {
        this.size = size;
    }

    public long getNew_package_size() {
        return new_package_size;
    }

    /**
     * Writes new_package_size; the parameter name differs but the column is the field's own name.
     */
    public void setNew_package_size(long new_size) {
        this.new_package_size = new_size;
    }

    public String getMain_url() {
        return main_url;
    }

    public void setMain_url(String main_url) {
        this.main_url = main_url;
    }


    public String getPackage_nick() {
        return package_nick;
    }

    public void setPackage_nick(String packageNick) {
        this.package_nick = packageNick;
    }

    /**
     * Stored in the column "user_id" although the field is local_user_id.
     */
    @DatabaseField(columnName = "user_id")
    private String local_user_id;

    public String getLocal_user_id() {
        return local_user_id;
    }

    public void setLocal_user_id(String local_user_id) {
        this.local_user_id = local_user_id;
    }

    @DatabaseField(columnName = COL_SCENE)
    private String local_scene;

    /**
     * Reads local_scene, which is stored in the "scene" column.
     */
    public String getScene() {
        return local_scene;
    }

    public void setScene(String local_scene) {
        this.local_scene = local_scene;
    }


    /**
     * Reads local_cube_degrade_versions, stored under COL_CUBE_DEGRADE_VERSIONS.
     */
    public String getCubeDegradeVersions() {
        return local_cube_degrade_versions;
    }

    public void setCubeDegradeVersions(String local_cube_degrade_versions) {
        this.local_cube_degrade_versions = local_cube_degrade_versions;
    }

    public String getApi_permission() {
        return api_permission;
    }

    public void setApi_permission(String api_permission) {
        this.api_permission = api_permission;
    }

    /**
     * Writes sub_type, which its annotation stores in the "sub_type" column.
     */
    public void setAppSubType(int subtype) {
        this.sub_type = subtype;
    }

    public int getAppSubType() {
        return sub_type;
    }

    public String getReqmode() {
        return reqmode;
    }

    public void setReqmode(String reqmode) {
        this.reqmode = reqmode;
    }

    public String getTemplate_app_id() {
        return template_app_id;
    }

    public void setTemplate_app_id(String template_app_id) {
        this.template_app_id = template_app_id;
    }

    public void setAppkey(String appkey) {
        this.appkey = appkey;
    }

    public String getAppkey() {
        return this.appkey;
    }

    public String getOrigin() {
        return origin;
    }

    public void setOrigin(String origin) {
        this.origin = origin;
    }

    /**
     * Read counterpart of setColPackageType; both touch local_packageType in the "package_type"
     * column.
     */
    public int getColPacakgeType() {
        return local_packageType;
    }

    public void setColPackageType(int packageType) {
        this.local_packageType = packageType;
    }

    public String getPatch_info() {
        return patch_info;
    }

    public void setPatch_info(String patch_info) {
        this.patch_info = patch_info;
    }


    /**
     * Prints only the four fields shown, so URLs, sizes and permissions never reach logs through
     * it.
     */
    @Override
    public String toString() {
        return "AppInfoBean{" +
                "app_id='" + app_id + '\'' +
                ", version='" + version + '\'' +
                ", local_user_id='" + local_user_id + '\'' +
                ", local_scene='" + local_scene + '\'' +
                '}';
    }

}
