/*
 * Records behavior events through the behavior logger, for logging libraries that lack the newer
 * four-argument method. Through isNewMapVersion, it also decides which of the two analytics
 * classes the provider uses. openPage, event and exposure go through event with a fixed name, and
 * click goes through click.
 */
package com.mpaas.cdp.iml;

import com.alipay.mobile.common.logging.api.BizType;
import com.alipay.mobile.common.logging.api.LoggerFactory;
import com.alipay.mobile.common.logging.api.behavor.Behavor;
import com.alipay.mobile.framework.MpaasClassInfo;
import com.mpaas.cdp.api.IMCdpMdapApi;

import java.lang.reflect.Method;

@MpaasClassInfo(ExportJarName = "unknown", Level = "product", Product = ":com-mpaas-cdp-cdp")
public class NoMPaasMdapApi implements IMCdpMdapApi {

    @Override
    public void openPage(Behavor behavor) {
        LoggerFactory.getBehavorLogger().event("openPage", behavor);
    }

    @Override
    public void event(String tag, Behavor behavor) {
        LoggerFactory.getBehavorLogger().event("event", behavor);
    }

    @Override
    public void click(Behavor behavor) {
        LoggerFactory.getBehavorLogger().click(behavor);
    }

    @Override
    public void exposure(Behavor behavor) {
        LoggerFactory.getBehavorLogger().event("exposure", behavor);
    }

    /**
     * Returns true only if the MpaasLogger class loads and the logger from LoggerFactory has a
     * public behavior method taking Behavor, BizType and two strings. Any Throwable, such as
     * ClassNotFoundException or NoSuchMethodException, leaves the result false.
     */
    public static boolean isNewMapVersion() {
        boolean result = false;
        try {
            Class MpaasLoggerClzz = Class.forName("com.alipay.mobile.common.logging.api.behavior.MpaasLogger");
            if (MpaasLoggerClzz != null) {
                Method behavorMethod = LoggerFactory.getMpaasLogger().getClass().getMethod("behavior", Behavor.class, BizType.class, String.class, String.class);
                if (behavorMethod != null) {
                    result = true;
                }
            }
        } catch (Throwable e) {
            // logging library without MpaasLogger support: fall back to the behavior logger
        }
        return result;
    }

    public static void main(String[] args) {
        System.out.print(isNewMapVersion());
    }
}
