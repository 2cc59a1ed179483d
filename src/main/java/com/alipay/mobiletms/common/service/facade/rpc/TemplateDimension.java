/*
 * Plain serializable bean with Template's string fields minus html and format, plus platform and
 * templateName, with no database mapping and no defaults.
 */
package com.alipay.mobiletms.common.service.facade.rpc;

import com.alipay.mobile.framework.MpaasClassInfo;
import com.alipay.mobiletms.common.service.facade.model.ToString;

import java.io.Serializable;

@MpaasClassInfo(ExportJarName = "unknown", Level = "product", Product = ":android-phone-wallet-templatemanager")
public class TemplateDimension extends ToString implements Serializable {

    public String tplId;
    public String data;
    public String dataObserver;
    public String tplVersion;
    public String tag;
    public String time;
    public String publishVersion;
    public String platform;
    public String templateName;
}
