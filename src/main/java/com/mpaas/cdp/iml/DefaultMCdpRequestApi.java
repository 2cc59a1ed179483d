/*
 * Default request API whose two space-info queries return null for any parameter and whose
 * isEnableRpcFace always returns true; the provider can replace it through setCdpRequestApi.
 */
package com.mpaas.cdp.iml;

import com.alipay.mobile.framework.MpaasClassInfo;
import com.mpaas.cdp.api.IMCdpRequestApi;

@MpaasClassInfo(ExportJarName = "unknown", Level = "product", Product = ":com-mpaas-cdp-cdp")
public class DefaultMCdpRequestApi implements IMCdpRequestApi {
    public DefaultMCdpRequestApi() {
    }

    @Override
    public <T> T initSpaceInfo(String param) {
        return null;
    }

    @Override
    public <T> T querySpaceInfo(String param) {
        return null;
    }

    @Override
    public boolean isEnableRpcFace() {
        return true;
    }
}
