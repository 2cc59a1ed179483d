/*
 * Forwards every logging call to the trace logger from LoggerFactory. Each of the six methods maps
 * one level onto verbose, debug, info, warn or error, and both e overloads go to error, one
 * passing the Throwable along. The class keeps no fields, and getTraceLogger is called anew on
 * each call.
 */
package com.alipay.multimedia.adapter.alipay;

import com.alipay.mobile.common.logging.api.LoggerFactory;
import com.alipay.mobile.framework.MpaasClassInfo;
import com.alipay.multimedia.adapter.AdapterFactory;


@MpaasClassInfo(ExportJarName = "unknown", Level = "product", Product = ":multimedia-apxmmusic")
public class AlipayLog implements AdapterFactory.L {
    @Override
    public void v(String tag, String msg) {
        LoggerFactory.getTraceLogger().verbose(tag, msg);
    }

    @Override
    public void d(String tag, String msg) {
        LoggerFactory.getTraceLogger().debug(tag, msg);
    }

    @Override
    public void i(String tag, String msg) {
        LoggerFactory.getTraceLogger().info(tag, msg);
    }

    @Override
    public void w(String tag, String msg) {
        LoggerFactory.getTraceLogger().warn(tag, msg);
    }

    @Override
    public void e(String tag, String msg) {
        LoggerFactory.getTraceLogger().error(tag, msg);
    }

    @Override
    public void e(String tag, String msg, Throwable e) {
        LoggerFactory.getTraceLogger().error(tag, msg, e);
    }
}
