/*
 * Maps one row of the mriver_resource_app_status table through ORMLite annotations, with one row
 * per app keyed by its id. The accessors read and write the columns as they are; only the package
 * type getter changes a value, turning a missing one into 0.
 */
package com.mpaas.mriver.resource.storage.dbbean;

import android.support.annotation.Keep;

import com.alibaba.j256.ormlite.field.DatabaseField;
import com.alibaba.j256.ormlite.table.DatabaseTable;

/**
 * The install status of an app: the version installed, where, and of which package type.
 */
@DatabaseTable(tableName = "mriver_resource_app_status")
@Keep
public class AppStatusBean {
    /**
     * The app id is the primary key, so the table holds at most one status row per app.
     */
    @DatabaseField(id = true, columnName = "appId")
    private String appId;
    /**
     * The Java field name differs from its column "version", and ORMLite where clauses refer to
     * the column name.
     */
    @DatabaseField(columnName = "version")
    private String installedVersion;
    @DatabaseField(columnName = "installedPath")
    private String installedPath;
    /**
     * Kept as Integer so that a row stored without a type holds null rather than a made-up number.
     */
    @DatabaseField(columnName = "installedPackageType")
    private Integer installedPackageType;
    @DatabaseField(columnName = "updateAppTime")
    private String updateAppTime;

    public String getAppId() {
        return appId;
    }

    public void setAppId(String appId) {
        this.appId = appId;
    }

    public String getInstalledVersion() {
        return installedVersion;
    }

    public void setInstalledVersion(String installedVersion) {
        this.installedVersion = installedVersion;
    }

    public String getInstalledPath() {
        return installedPath;
    }

    public void setInstalledPath(String installedPath) {
        this.installedPath = installedPath;
    }

    /**
     * A null type, from a row saved without one, reads as 0.
     */
    public int getInstalledPackageType() {
        return installedPackageType == null ? 0 : installedPackageType;
    }

    public void setInstalledPackageType(int installedPackageType) {
        this.installedPackageType = installedPackageType;
    }

    public String getUpdateAppTime() {
        return updateAppTime;
    }

    public void setUpdateAppTime(String updateAppTime) {
        this.updateAppTime = updateAppTime;
    }
}
