package com.mpaas.cdp.api;

import com.alipay.mobile.framework.MpaasClassInfo;

/**
 * mcdp 日志
 */
@MpaasClassInfo(ExportJarName = "unknown", Level = "product", Product = ":com-mpaas-cdp-cdp")
public interface IMCdpLogApi {

    void i(String tag, String msg);

    void e(String tag, String msg);

    void e(String tag, String msg, Throwable tr);

    void d(String tag, String msg);

    void v(String tag, String msg);

    void w(String tag, String msg);
}
