/*
 * Maps one row of "mriver_tiny_app_config_table" through ORMLite. The app id uses its default
 * column name "app_id", while the id and three config strings use the single-letter columns "a" to
 * "d". Queries must therefore use those letters, not the Java field names. The appId constructor
 * sets only the app id, leaving the rest null and the id at 0 until insert.
 */
package com.mpaas.mriver.resource.storage.dbbean;

import com.alibaba.j256.ormlite.field.DatabaseField;
import com.alibaba.j256.ormlite.table.DatabaseTable;

/**
 * tinyapp config的数据库描述文件
 */
@DatabaseTable(tableName = "mriver_tiny_app_config_table")
public class TaConfigBean {
    public static final String COL_APP_ID = "app_id";

    /**
     * Stored in column "a"; the database assigns it on insert.
     */
    @DatabaseField(columnName = "a", generatedId = true, index = true, unique = true)
    private int cfId;// id

    /**
     * No columnName is given, so the column is the field name, which equals COL_APP_ID.
     */
    @DatabaseField
    public String app_id;// 小程序id

    @DatabaseField(columnName = "b")
    private String directConfigs;// 小程序参数配置信息

    /**
     * Stored in column "c".
     */
    @DatabaseField(columnName = "c")
    private String cdnConfigs;

    /**
     * Stored in column "d".
     */
    @DatabaseField(columnName = "d")
    private String cdnMd5;

    /**
     * ORMLite needs a no-argument constructor to build beans when it reads rows.
     */
    public TaConfigBean() {

    }

    /**
     * Leaves every config field null, so a bean saved straight away has only its app id set.
     */
    public TaConfigBean(String appId) {
        app_id = appId;
    }

    public int getCfId() {
        return cfId;
    }

    public void setCfId(int cfId) {
        this.cfId = cfId;
    }

    public String getApp_id() {
        return app_id;
    }

    public void setApp_id(String app_id) {
        this.app_id = app_id;
    }

    public String getDirectConfigs() {
        return directConfigs;
    }

    public void setDirectConfigs(String directConfigs) {
        this.directConfigs = directConfigs;
    }

    public String getCdnConfigs() {
        return cdnConfigs;
    }

    public void setCdnConfigs(String cdnConfigs) {
        this.cdnConfigs = cdnConfigs;
    }

    public String getCdnMd5() {
        return cdnMd5;
    }

    public void setCdnMd5(String cdnMd5) {
        this.cdnMd5 = cdnMd5;
    }
}
