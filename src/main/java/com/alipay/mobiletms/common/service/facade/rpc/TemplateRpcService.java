/*
 * RPC facade with two signed operations: queryTemplate takes the plain-object TemplateReq and
 * returns TemplateRes, while querySyncTpls takes and returns the Wire protobuf Request and
 * Response. Each method's OperationType string names the remote operation it invokes.
 */
package com.alipay.mobiletms.common.service.facade.rpc;

import com.alipay.mobile.framework.MpaasClassInfo;
import com.alipay.mobile.framework.service.annotation.OperationType;
import com.alipay.mobile.framework.service.annotation.SignCheck;
import com.alipay.mobiletms.common.service.facade.rpc.pb.Request;
import com.alipay.mobiletms.common.service.facade.rpc.pb.Response;

@MpaasClassInfo(ExportJarName = "unknown", Level = "product", Product = ":android-phone-wallet-templatemanager")
public interface TemplateRpcService {
    @OperationType("alipay.mobile.mobiletms.queryTemplate")
    @SignCheck
    TemplateRes queryTemplate(TemplateReq templateReq);

    @OperationType("alipay.mobile.mobiletms.querySyncTpls")
    @SignCheck
    Response querySyncTpls(Request request);
}
