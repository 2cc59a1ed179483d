/*
 * Implements the CDP log interface on the logging library's trace logger, mapping each level
 * method to the matching trace call. This is the default that MCdpLogApiCreator creates.
 */
package com.mpaas.cdp.iml;

import com.alipay.mobile.common.logging.api.LoggerFactory;
import com.alipay.mobile.framework.MpaasClassInfo;
import com.mpaas.cdp.api.IMCdpLogApi;

@MpaasClassInfo(ExportJarName = "unknown", Level = "product", Product = ":com-mpaas-cdp-cdp")
public class DefaultMCdpLogApi implements IMCdpLogApi {

    /**
     * The trace logger is fetched from LoggerFactory on every call instead of being held in a
     * field.
     */
    @Override
    public void i(String tag, String msg) {
        LoggerFactory.getTraceLogger().info(tag, msg);
    }

    @Override
    public void e(String tag, String msg) {
        LoggerFactory.getTraceLogger().error(tag, msg);
    }

    @Override
    public void e(String tag, String msg, Throwable tr) {
        LoggerFactory.getTraceLogger().error(tag, msg, tr);
    }

    @Override
    public void d(String tag, String msg) {
        LoggerFactory.getTraceLogger().debug(tag, msg);
    }

    @Override
    public void v(String tag, String msg) {
        LoggerFactory.getTraceLogger().verbose(tag, msg);
    }

    @Override
    public void w(String tag, String msg) {
        LoggerFactory.getTraceLogger().warn(tag, msg);
    }
}
