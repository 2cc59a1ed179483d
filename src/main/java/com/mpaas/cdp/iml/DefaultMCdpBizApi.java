/*
 * Forwards refresh requests, along with their zone callback, to the delegate field and returns
 * that delegate's result unchanged.
 */
package com.mpaas.cdp.iml;

import com.alipay.mobile.framework.MpaasClassInfo;
import com.mpaas.cdp.CdpAdvertisementService;
import com.mpaas.cdp.api.IMcdpBizApi;

@MpaasClassInfo(ExportJarName = "unknown", Level = "product", Product = ":com-mpaas-cdp-cdp")
public class DefaultMCdpBizApi implements IMcdpBizApi {
    public static final String TAG = DefaultDownloadFileApi.class.getSimpleName();

    private IMcdpBizApi delegate;

    @Override
    public IMcdpBizApi refresh(CdpAdvertisementService.IRefreshZoneCallBack iRefreshZoneCallBack) {
        return delegate.refresh(iRefreshZoneCallBack);
    }
}
