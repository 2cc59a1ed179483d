/*
 * Factory for the provider's default log API; it returns a new DefaultMCdpLogApi on each call.
 */
package com.mpaas.cdp.iml;

import com.alipay.mobile.framework.MpaasClassInfo;
import com.mpaas.cdp.api.IMCdpLogApi;

@MpaasClassInfo(ExportJarName = "unknown", Level = "product", Product = ":com-mpaas-cdp-cdp")
public class MCdpLogApiCreator {

    public static IMCdpLogApi create() {
        return new DefaultMCdpLogApi();
    }
}
