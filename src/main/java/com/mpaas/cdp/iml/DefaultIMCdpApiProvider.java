/*
 * Holds one instance of each CDP service interface and hands them out through getters, while the
 * chainable setters let an application swap any of them in for the defaults. Every default is
 * built when the provider is constructed, and the analytics one depends on which logging library
 * is present at that moment. The application context and the advertisement service are not cached
 * but are looked up from the launcher agent on each call, so they reflect the framework's current
 * state.
 */
package com.mpaas.cdp.iml;

import android.content.Context;

import com.alipay.mobile.framework.LauncherApplicationAgent;
import com.alipay.mobile.framework.MpaasClassInfo;
import com.mpaas.cdp.CdpAdvertisementService;
import com.mpaas.cdp.api.IMCdpApiProvider;
import com.mpaas.cdp.api.IMCdpDownFileApi;
import com.mpaas.cdp.api.IMCdpEnvApi;
import com.mpaas.cdp.api.IMCdpExportApi;
import com.mpaas.cdp.api.IMCdpLifeCycleApi;
import com.mpaas.cdp.api.IMCdpLogApi;
import com.mpaas.cdp.api.IMCdpMdapApi;
import com.mpaas.cdp.api.IMCdpRequestApi;
import com.mpaas.cdp.api.IMcdpBizApi;
import com.mpaas.cdp.api.IMcdpDAApi;

@MpaasClassInfo(ExportJarName = "unknown", Level = "product", Product = ":com-mpaas-cdp-cdp")
public class DefaultIMCdpApiProvider implements IMCdpApiProvider {
    /**
     * Chosen once at construction: DefaultMCdpMdapApi if the logging library exposes the
     * four-argument behavior method, and NoMPaasMdapApi otherwise.
     */
    private IMCdpMdapApi mdapApi = createMdapApi();
    private IMCdpRequestApi cdpRequestApi = new DefaultMCdpRequestApi();
    /**
     * Returned by both getCdpDownFileApi and getDownloadFileApi, so setDownloadFileApi changes
     * what both of them return.
     */
    private IMCdpDownFileApi downloadFileApi = new DefaultDownloadFileApi();
    /**
     * Built through MCdpLogApiCreator, which writes to the trace logger; setCdpLogApi can replace
     * it, for example with AndroidMCdpLogApi for logcat output.
     */
    private IMCdpLogApi cdpLogApi = MCdpLogApiCreator.create();
    private IMCdpEnvApi envApi = new DefaultMcdpEnvApi();
    private IMCdpLifeCycleApi lifeCycleApi = new DefaultMCdpLifeCycleApi();
    private IMcdpDAApi daApi = new DefaultIMCdpDAApi();
    private IMcdpBizApi mCdpBizApi = new DefaultMCdpBizApi();
    private IMCdpExportApi exportApi = new DefaultExportApi();

    private static IMCdpMdapApi createMdapApi() {
        return NoMPaasMdapApi.isNewMapVersion() ? new DefaultMCdpMdapApi() : new NoMPaasMdapApi();
    }

    @Override
    public IMCdpMdapApi getMdapApi() {
        return mdapApi;
    }

    @Override
    public IMCdpApiProvider setMdapApi(IMCdpMdapApi mdapApi) {
        // Replaces the instance picked by createMdapApi; later calls to getMdapApi or
        // getMcdpMdapApi return the new one.
        this.mdapApi = mdapApi;
        return this;
    }

    @Override
    public Context getApplicationContext() {
        return LauncherApplicationAgent.getInstance().getApplicationContext();
    }

    @Override
    public IMCdpLogApi getCdpLogApi() {
        return cdpLogApi;
    }

    @Override
    public IMCdpDownFileApi getCdpDownFileApi() {
        return downloadFileApi;
    }

    @Override
    public CdpAdvertisementService getCdpAdvertisementService() {
        // Resolved on every call by the interface's class name from the micro-application context,
        // so a service registered later is still found.
        return (CdpAdvertisementService) LauncherApplicationAgent.getInstance().getMicroApplicationContext().getExtServiceByInterface(CdpAdvertisementService.class.getName());
    }

    /**
     * Returns the same field as getMdapApi.
     */
    public IMCdpMdapApi getMcdpMdapApi() {
        return mdapApi;
    }

    @Override
    public IMCdpEnvApi getEnvApi() {
        return envApi;
    }

    @Override
    public IMCdpApiProvider setEnvApi(IMCdpEnvApi envApi) {
        this.envApi = envApi;
        return this;
    }

    @Override
    public IMCdpApiProvider setCdpLogApi(IMCdpLogApi cdpLogApi) {
        this.cdpLogApi = cdpLogApi;
        return this;
    }

    @Override
    public IMCdpRequestApi getCdpRequestApi() {
        return cdpRequestApi;
    }

    @Override
    public IMCdpApiProvider setCdpRequestApi(IMCdpRequestApi cdpRequestApi) {
        this.cdpRequestApi = cdpRequestApi;
        return this;
    }

    @Override
    public IMCdpDownFileApi getDownloadFileApi() {
        return downloadFileApi;
    }

    @Override
    public IMCdpApiProvider setDownloadFileApi(IMCdpDownFileApi mDownloadFileApi) {
        this.downloadFileApi = mDownloadFileApi;
        return this;
    }

    @Override
    public IMCdpLifeCycleApi getLifeCycleApi() {
        return lifeCycleApi;
    }

    @Override
    public IMCdpApiProvider setLifeCycleApi(IMCdpLifeCycleApi lifeCycleApi) {
        this.lifeCycleApi = lifeCycleApi;
        return this;
    }

    @Override
    public IMcdpDAApi getDaApi() {
        return daApi;
    }

    /**
     * Unlike the other setters here, setDaApi and setMCdpBizApi return nothing and cannot be
     * chained.
     */
    @Override
    public void setDaApi(IMcdpDAApi daApi) {
        this.daApi = daApi;
    }

    @Override
    public IMcdpBizApi getMCdpBizApi() {
        return mCdpBizApi;
    }

    public void setMCdpBizApi(IMcdpBizApi mCdpBizApi) {
        this.mCdpBizApi = mCdpBizApi;
    }

    @Override
    public IMCdpExportApi getExportApi() {
        return exportApi;
    }

    @Override
    public IMCdpApiProvider setExportApi(IMCdpExportApi exportApi) {
        this.exportApi = exportApi;
        return this;
    }
}
