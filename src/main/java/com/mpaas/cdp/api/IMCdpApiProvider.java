/*
 * Registry through which the CDP code reaches its pluggable services: export extras, lifecycle,
 * file download, behavior logging, environment, logging, requests, DA sharing and business
 * refresh. It also exposes the application Context and the advertisement service.
 */
package com.mpaas.cdp.api;

import android.content.Context;

import com.alipay.mobile.framework.MpaasClassInfo;
import com.mpaas.cdp.CdpAdvertisementService;

/**
 * spi 管理类
 */
@MpaasClassInfo(ExportJarName = "unknown", Level = "product", Product = ":com-mpaas-cdp-cdp")
public interface IMCdpApiProvider {

    IMCdpExportApi getExportApi();

    /**
     * Setters return the provider so calls can be chained, for example
     * provider.setExportApi(a).setMdapApi(b); setDaApi returns void and so ends a chain.
     */
    IMCdpApiProvider setExportApi(IMCdpExportApi cdpExportApi);

    IMCdpLifeCycleApi getLifeCycleApi();

    IMCdpApiProvider setLifeCycleApi(IMCdpLifeCycleApi cdpLifeCycleApi);

    IMCdpDownFileApi getDownloadFileApi();

    IMCdpApiProvider setDownloadFileApi(IMCdpDownFileApi cdpDownFileApi);

    IMCdpMdapApi getMdapApi();

    IMCdpApiProvider setMdapApi(IMCdpMdapApi cdpMdapApi);

    /**
     * The business API, Context and advertisement service have getters but no setter in this
     * interface.
     */
    IMcdpBizApi getMCdpBizApi();

    IMCdpEnvApi getEnvApi();

    IMCdpApiProvider setEnvApi(IMCdpEnvApi cdpEnvApi);

    IMCdpLogApi getCdpLogApi();

    IMCdpApiProvider setCdpLogApi(IMCdpLogApi logApi);

    IMCdpRequestApi getCdpRequestApi();

    IMCdpApiProvider setCdpRequestApi(IMCdpRequestApi cdpRequestApi);

    /**
     * Returns the same type as getDownloadFileApi, but only getDownloadFileApi has a matching
     * setter.
     */
    IMCdpDownFileApi getCdpDownFileApi();

    IMcdpDAApi getDaApi();

    void setDaApi(IMcdpDAApi daApi);

    Context getApplicationContext();
    
    CdpAdvertisementService getCdpAdvertisementService();
}
