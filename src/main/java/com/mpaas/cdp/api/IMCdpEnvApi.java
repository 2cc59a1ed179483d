package com.mpaas.cdp.api;

import com.alipay.mobile.framework.MpaasClassInfo;

/**
 * mcdp 运行环境
 */
@MpaasClassInfo(ExportJarName = "unknown", Level = "product", Product = ":com-mpaas-cdp-cdp")
public interface IMCdpEnvApi {

    String userId();
}
