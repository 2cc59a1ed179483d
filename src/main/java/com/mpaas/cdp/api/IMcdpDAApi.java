/*
 * Single share hook that takes a CDP name and a share type string.
 */
package com.mpaas.cdp.api;

import com.alipay.mobile.framework.MpaasClassInfo;

@MpaasClassInfo(ExportJarName = "unknown", Level = "product", Product = ":com-mpaas-cdp-cdp")
public interface IMcdpDAApi {
    void share(String cdpName, String shareType);
}
