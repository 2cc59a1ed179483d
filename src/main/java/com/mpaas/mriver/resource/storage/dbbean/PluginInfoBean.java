/*
 * Maps one row of "mriver_resource_plugin_table" through ORMLite. appId, version and userId
 * together form a unique combination, so the table holds at most one row per plugin id, version
 * and user. gId is generated by the database, and the other fields are columns named after the
 * Java fields. Sizes are kept as strings, unlike AppInfoBean's long sizes. Accessors read and
 * write fields with no checks, and toString prints only the package and version fields.
 */
package com.mpaas.mriver.resource.storage.dbbean;

import android.support.annotation.Keep;

import com.alibaba.j256.ormlite.field.DatabaseField;
import com.alibaba.j256.ormlite.table.DatabaseTable;

@DatabaseTable(tableName = "mriver_resource_plugin_table")
@Keep
public class PluginInfoBean {

    // 数据库字段名
    public static final String COL_APP_ID = "app_id";
    /**
     * Column of version; it is part of the unique combination.
     */
    public static final String COL_VERSION = "version";

    /**
     * Generated on insert and indexed; it is 0 on a bean that has not been saved.
     */
    @DatabaseField(generatedId = true, index = true)
    private int gId;
    /**
     * Example: plugin "p" version "1" may exist for users "u1" and "u2", but a second insert for
     * "p", "1", "u1" breaks the unique combination.
     */
    @DatabaseField(columnName = COL_APP_ID, uniqueCombo = true)
    private String appId;
    @DatabaseField(columnName = COL_VERSION, uniqueCombo = true)
    private String version;
    @DatabaseField
    private String packageUrl;
    /**
     * Kept as text, so callers must parse it to compare or add sizes.
     */
    @DatabaseField
    private String packageSize;
    @DatabaseField
    private String newPackageUrl;
    @DatabaseField
    private String newPackageSize;
    @DatabaseField
    private String developerVersion;
    @DatabaseField
    private String requireVersion;
    @DatabaseField
    private String permission;
    @DatabaseField
    private String extendInfo;
    /**
     * A primitive long, so an unset value reads as 0.
     */
    @DatabaseField
    private long lastUsedTime;
    /**
     * Stored in "user_id" and is the third part of the unique combination with appId and version.
     */
    @DatabaseField(columnName = "user_id", uniqueCombo = true)
    private String userId;
    @DatabaseField
    private String appkey;

    public String getUserId() {
        return userId;
    }

    public void setUserId(String userId) {
        this.userId = userId;
    }

    public int getgId() {
        return gId;
    }

    /**
     * Normally set by the database; changing it by hand changes which row an update by id targets.
     */
    public void setgId(int gId) {
        this.gId = gId;
    }

    public String getAppId() {
        return appId;
    }

    public void setAppId(String appId) {
        this.appId = appId;
    }

    public String getPackageUrl() {
        return packageUrl;
    }

    public void setPackageUrl(String packageUrl) {
        this.packageUrl = packageUrl;
    }

    public String getPackageSize() {
        return packageSize;
    }

    public void setPackageSize(String packageSize) {
        this.packageSize = packageSize;
    }

    public String getNewPackageUrl() {
        return newPackageUrl;
    }

    public void setNewPackageUrl(String newPackageUrl) {
        this.newPackageUrl = newPackageUrl;
    }

    public String getNewPackageSize() {
        return newPackageSize;
    }

    public void setNewPackageSize(String newPackageSize) {
        this.newPackageSize = newPackageSize;
    }

    public String getDeveloperVersion() {
        return developerVersion;
    }

    public void setDeveloperVersion(String developerVersion) {
        this.developerVersion = developerVersion;
    }

    public String getRequireVersion() {
        return requireVersion;
    }

    public void setRequireVersion(String requireVersion) {
        this.requireVersion = requireVersion;
    }

    public String getVersion() {
        return version;
    }

    public void setVersion(String version) {
        this.version = version;
    }

    public String getPermission() {
        return permission;
    }

    public void setPermission(String permission) {
        this.permission = permission;
    }

    public String getExtendInfo() {
        return extendInfo;
    }

    public void setExtendInfo(String extendInfo) {
        this.extendInfo = extendInfo;
    }

    public long getLastUsedTime() {
        return lastUsedTime;
    }

    public void setLastUsedTime(long lastUsedTime) {
        this.lastUsedTime = lastUsedTime;
    }

    public String getAppkey() {
        return appkey;
    }

    public void setAppkey(String appkey) {
        this.appkey = appkey;
    }

    /**
     * Omits userId, permission, extendInfo, lastUsedTime and appkey.
     */
    @Override
    public String toString() {
        return "PluginInfoBean{" +
                "appId='" + appId + '\'' +
                ", version='" + version + '\'' +
                ", packageUrl='" + packageUrl + '\'' +
                ", packageSize='" + packageSize + '\'' +
                ", newPackageUrl='" + newPackageUrl + '\'' +
                ", newPackageSize='" + newPackageSize + '\'' +
                ", developerVersion='" + developerVersion + '\'' +
                ", requireVersion='" + requireVersion +
                '}';
    }
}
