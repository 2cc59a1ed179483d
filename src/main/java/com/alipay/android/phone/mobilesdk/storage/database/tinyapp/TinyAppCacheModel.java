package com.alipay.android.phone.mobilesdk.storage.database.tinyapp;

import com.alibaba.j256.ormlite.field.DatabaseField;
import com.alibaba.j256.ormlite.table.DatabaseTable;

/**
 * One item of a mini-program's local storage: a key and its value, as stored (maybe encrypted).
 */
@DatabaseTable(tableName = "tiny_app_cache")
public class TinyAppCacheModel {

    @DatabaseField(generatedId = true)
    private Integer id;

    @DatabaseField(index = true)
    private String key;

    @DatabaseField
    private String value;

    TinyAppCacheModel() {
    }

    public TinyAppCacheModel(String key, String value) {
        this.key = key;
        this.value = value;
    }

    public String getKey() {
        return key;
    }

    public String getValue() {
        return value;
    }
}
