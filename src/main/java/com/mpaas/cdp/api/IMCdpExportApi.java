/*
 * Single method that supplies extra string key-value pairs as a Map.
 */
package com.mpaas.cdp.api;

import com.alipay.mobile.framework.MpaasClassInfo;

import java.util.Map;

/**
 * mcdp 导出一些接口
 */
@MpaasClassInfo(ExportJarName = "unknown", Level = "product", Product = ":com-mpaas-cdp-cdp")
public interface IMCdpExportApi {

    Map<String, String> getExtras();

}
