/*
 * Declares a one-method, Proxiable contract for obtaining a device identifier string, as the
 * reflective IMEI-based provider implements.
 */
package com.alibaba.ariver.tools.utils;

import com.alibaba.ariver.kernel.common.Proxiable;
import com.alipay.mobile.framework.MpaasClassInfo;

@MpaasClassInfo(ExportJarName = "unknown", Level = "product", Product = ":com-alibaba-ariver-ariver")
public interface RVToolsDeviceIdProvider extends Proxiable {
    String getDeviceId();
}
