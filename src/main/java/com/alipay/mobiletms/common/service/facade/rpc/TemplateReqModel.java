/*
 * One entry of a TemplateReq list, pairing a template id with the birdParams string sent for that
 * template.
 */
package com.alipay.mobiletms.common.service.facade.rpc;

import com.alipay.mobile.framework.MpaasClassInfo;
import com.alipay.mobiletms.common.service.facade.model.ToString;

import java.io.Serializable;

@MpaasClassInfo(ExportJarName = "unknown", Level = "product", Product = ":android-phone-wallet-templatemanager")
public class TemplateReqModel extends ToString implements Serializable {
    public String tplId;
    public String birdParams;
}
