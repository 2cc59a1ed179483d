/*
 * ORM-mapped row for one ad space: its code, the whole space serialized as JSON text, and the time
 * the row was built.
 */
package com.mpaas.cdp.biz.db.bean;

import com.alibaba.j256.ormlite.field.DatabaseField;
import com.alibaba.j256.ormlite.table.DatabaseTable;
import com.alipay.mobile.framework.MpaasClassInfo;

/**
 * 广告位表：每个广告位一行，广告位信息以 JSON 保存
 */
@MpaasClassInfo(ExportJarName = "unknown", Level = "product", Product = ":com-mpaas-cdp-cdp")
@DatabaseTable(tableName = "SpaceInfoTable")
public class SpaceInfoTable {
    @DatabaseField(generatedId = true)
    public int id;

    /**
     * Indexed because rows are looked up and deleted by space code. The index does not enforce
     * uniqueness.
     */
    @DatabaseField(columnName = "spaceCode", index = true)
    public String spaceCode;

    @DatabaseField(columnName = "spaceInfo")
    public String spaceInfo;

    /**
     * Epoch milliseconds, set when AdMisc.convert builds the row.
     */
    @DatabaseField(columnName = "updateTime")
    public long updateTime;
}
