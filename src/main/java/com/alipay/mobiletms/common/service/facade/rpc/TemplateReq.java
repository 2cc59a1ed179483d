/*
 * Request argument for queryTemplate: a list of per-template entries, each a tplId with its
 * birdParams, plus one tplVersion string for the whole request.
 */
package com.alipay.mobiletms.common.service.facade.rpc;

import com.alipay.mobile.framework.MpaasClassInfo;
import com.alipay.mobiletms.common.service.facade.model.ToString;

import java.io.Serializable;
import java.util.List;

@MpaasClassInfo(ExportJarName = "unknown", Level = "product", Product = ":android-phone-wallet-templatemanager")
public class TemplateReq extends ToString implements Serializable {
    public List<TemplateReqModel> templateReqModelList;
    public String tplVersion;
}
