/*
 * Supplies no extra export values: getExtras always returns an immutable empty map, so callers
 * that try to add entries get UnsupportedOperationException.
 */
package com.mpaas.cdp.iml;

import com.alipay.mobile.framework.MpaasClassInfo;
import com.mpaas.cdp.api.IMCdpExportApi;

import java.util.Collections;
import java.util.Map;

@MpaasClassInfo(ExportJarName = "unknown", Level = "product", Product = ":com-mpaas-cdp-cdp")
public class DefaultExportApi implements IMCdpExportApi {

    @Override
    public Map<String, String> getExtras() {
        return Collections.emptyMap();
    }
}
