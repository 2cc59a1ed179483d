/*
 * Records CDP behavior events through the logging library's four-argument behavior method. Each
 * event is tagged with the CDP business type, the version read for the CDP build config class and
 * an action name. The provider selects this class when NoMPaasMdapApi.isNewMapVersion finds that
 * method.
 */
package com.mpaas.cdp.iml;

import com.alipay.mobile.common.logging.api.BizType;
import com.alipay.mobile.common.logging.api.LoggerFactory;
import com.alipay.mobile.common.logging.api.behavor.Behavor;
import com.alipay.mobile.common.logging.api.utils.SdkVersionUtil;
import com.alipay.mobile.framework.MpaasClassInfo;
import com.mpaas.cdp.api.IMCdpMdapApi;

@MpaasClassInfo(ExportJarName = "unknown", Level = "product", Product = ":com-mpaas-cdp-cdp")
class DefaultMCdpMdapApi implements IMCdpMdapApi {

    @Override
    public void openPage(Behavor behavor) {
        LoggerFactory.getMpaasLogger().behavior(behavor, BizType.CDP, SdkVersionUtil.getVersion("com.mpaas.cdp.BuildConfig") , "openPage");
    }

    @Override
    public void event(String eventId, Behavor behavor) {
        LoggerFactory.getMpaasLogger().behavior(behavor, BizType.CDP, SdkVersionUtil.getVersion("com.mpaas.cdp.BuildConfig"), "event");
    }

    @Override
    public void click(Behavor behavor) {
        // Clicks are logged under the action name clicked, not click.
        LoggerFactory.getMpaasLogger().behavior(behavor, BizType.CDP, SdkVersionUtil.getVersion("com.mpaas.cdp.BuildConfig"), "clicked");
    }

    @Override
    public void exposure(Behavor behavor) {
        LoggerFactory.getMpaasLogger().behavior(behavor, BizType.CDP, SdkVersionUtil.getVersion("com.mpaas.cdp.BuildConfig"), "exposure");
    }
}
