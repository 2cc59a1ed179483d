/*
 * Maps one key-value row of the mriver_resource_config table through ORMLite. Both columns are
 * strings, so any other value is stored as text.
 */
package com.mpaas.mriver.resource.storage.dbbean;

import android.support.annotation.Keep;

import com.alibaba.j256.ormlite.field.DatabaseField;
import com.alibaba.j256.ormlite.table.DatabaseTable;

/**
 * A resource config kept across starts, key and value.
 */
@DatabaseTable(tableName = "mriver_resource_config")
@Keep
public class ResourceConfigBean {
    /**
     * The key is the primary key, so each key has at most one row.
     */
    @DatabaseField(id = true, columnName = "config_key")
    private String configKey;
    @DatabaseField(columnName = "config_value")
    private String configValue;

    public String getConfigKey() {
        return configKey;
    }

    public void setConfigKey(String configKey) {
        this.configKey = configKey;
    }

    public String getConfigValue() {
        return configValue;
    }

    public void setConfigValue(String configValue) {
        this.configValue = configValue;
    }
}
