/*
 * Result of queryTemplate: a list of template JSON strings together with the inherited success
 * flag, result code and message.
 */
package com.alipay.mobiletms.common.service.facade.rpc;

import com.alipay.mobile.framework.MpaasClassInfo;
import com.alipay.mobiletms.common.service.facade.model.MobiletmsResult;

import java.io.Serializable;
import java.util.List;

@MpaasClassInfo(ExportJarName = "unknown", Level = "product", Product = ":android-phone-wallet-templatemanager")
public class TemplateRes extends MobiletmsResult implements Serializable {
    public List<String> templateJsonList;
}
