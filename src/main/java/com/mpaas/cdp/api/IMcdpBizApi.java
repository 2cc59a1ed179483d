/*
 * Refresh entry point that takes a refresh callback and returns an IMcdpBizApi, so calls can be
 * chained.
 */
package com.mpaas.cdp.api;

import com.alipay.mobile.framework.MpaasClassInfo;
import com.mpaas.cdp.CdpAdvertisementService;

@MpaasClassInfo(ExportJarName = "unknown", Level = "product", Product = ":com-mpaas-cdp-cdp")
public interface IMcdpBizApi {

    IMcdpBizApi refresh(CdpAdvertisementService.IRefreshZoneCallBack callBack);

}
