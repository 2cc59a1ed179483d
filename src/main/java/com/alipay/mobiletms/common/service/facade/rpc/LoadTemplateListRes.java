/*
 * Response carrying a list of template JSON strings and an int updateSize defaulting to zero, plus
 * the inherited success, code and message.
 */
package com.alipay.mobiletms.common.service.facade.rpc;

import com.alipay.mobile.framework.MpaasClassInfo;
import com.alipay.mobiletms.common.service.facade.model.MobiletmsResult;

import java.io.Serializable;
import java.util.List;

@MpaasClassInfo(ExportJarName = "unknown", Level = "product", Product = ":android-phone-wallet-templatemanager")
public class LoadTemplateListRes extends MobiletmsResult implements Serializable {
    public List<String> templateJsonList;
    public int updateSize = 0;
}
