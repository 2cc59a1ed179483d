/*
 * Declares one remote OCR call, bound to the operation type alipay.mmtcapi.recoOCR, that sends an
 * OcrReqPB and returns a CommonRespPB carrying success, error and result fields.
 */
package com.alipay.android.phone.multimedia.xmediacorebiz.session.remote.rpc;

import com.alipay.mobile.framework.MpaasClassInfo;
import com.alipay.mobile.framework.service.annotation.OperationType;
import com.alipay.mobile.framework.service.annotation.SignCheck;
import com.alipay.mobile.framework.service.ext.annotation.CheckLogin;

@MpaasClassInfo(ExportJarName = "unknown", Level = "product", Product = ":android-phone-multimedia-xmediacorebiz")
public abstract interface OcrRpcFacade
{
  @SignCheck
  @OperationType("alipay.mmtcapi.recoOCR")
  @CheckLogin
  public abstract CommonRespPB recoOCR(OcrReqPB request);
}
