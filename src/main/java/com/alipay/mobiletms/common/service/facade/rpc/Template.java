/*
 * ORMLite-mapped row of the "templates" table, keyed by tplId, holding each template field as a
 * string.
 */
package com.alipay.mobiletms.common.service.facade.rpc;

import com.alibaba.j256.ormlite.field.DatabaseField;
import com.alibaba.j256.ormlite.table.DatabaseTable;
import com.alipay.mobile.framework.MpaasClassInfo;
import com.alipay.mobiletms.common.service.facade.model.ToString;

import java.io.Serializable;

@DatabaseTable(tableName = "templates")
@MpaasClassInfo(ExportJarName = "unknown", Level = "product", Product = ":android-phone-wallet-templatemanager")
public class Template extends ToString implements Serializable {
    /**
     * Id column: records sharing a tplId map to the same row.
     */
    @DatabaseField(id = true) public String tplId;
    @DatabaseField public String data;
    @DatabaseField public String html;
    @DatabaseField public String dataObserver;
    @DatabaseField public String format;
    @DatabaseField public String tplVersion;
    @DatabaseField public String tag;
    @DatabaseField public String time;
    /**
     * Only field with a default; the others start null.
     */
    @DatabaseField public String publishVersion = "";
}
