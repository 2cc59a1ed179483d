/*
 * Resolves the current user id, preferring the advertisement service's value and falling back to
 * the logging context.
 */
package com.mpaas.cdp.iml;

import android.text.TextUtils;

import com.alipay.mobile.common.logging.api.LoggerFactory;
import com.alipay.mobile.framework.MpaasClassInfo;
import com.mpaas.cdp.CdpAdvertisementService;
import com.mpaas.cdp.api.IMCdpEnvApi;
import com.mpaas.cdp.api.MCdpApi;

@MpaasClassInfo(ExportJarName = "unknown", Level = "product", Product = ":com-mpaas-cdp-cdp")
class DefaultMcdpEnvApi implements IMCdpEnvApi {

    @Override
    public String userId() {
        CdpAdvertisementService advertisementAppService = MCdpApi.API.api().getCdpAdvertisementService();

        // A missing service, or a null or empty id from it, falls through to the log context's
        // user id.
        if (advertisementAppService != null && !TextUtils.isEmpty(advertisementAppService.getUserId())) {
            return advertisementAppService.getUserId();
        }
        return LoggerFactory.getLogContext().getUserId();
    }
}
