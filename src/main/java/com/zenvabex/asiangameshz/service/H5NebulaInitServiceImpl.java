/*
 * Sets up the Nebula H5 container when the mPaaS service is created. onCreate installs three
 * providers through H5Utils.setProvider, each keyed by its interface class name. It then looks up
 * H5Service and registers DefaultPlugin for a fixed list of JSAPI events in page scope. These
 * registrations exist only after onCreate has run, and onDestroy undoes none of them.
 */
package com.zenvabex.asiangameshz.service;

import android.os.Bundle;

import com.alipay.mobile.framework.LauncherApplicationAgent;
import com.alipay.mobile.h5container.service.H5Service;
import com.alipay.mobile.nebula.config.H5PluginConfig;
import com.alipay.mobile.nebula.provider.H5AppCenterPresetProvider;
import com.alipay.mobile.nebula.provider.H5PublicRsaProvider;
import com.alipay.mobile.nebula.provider.H5ViewProvider;
import com.alipay.mobile.nebula.util.H5Utils;
import com.zenvabex.asiangameshz.DefaultPlugin;
import com.zenvabex.asiangameshz.H5ViewProviderImpl;
import com.mpaas.tinyappcommonres.TinyAppCenterPresetProvider;

public class H5NebulaInitServiceImpl extends H5NebulaInitService {
    public H5NebulaInitServiceImpl() {
    }

    /**
     * Providers are installed first, then the plugin config is built and added in one pass, so
     * nothing here depends on a page already being open.
     */
    protected void onCreate(Bundle bundle) {
        // Anonymous provider whose getPublicRsa returns the same constant string on every call;
        // the string is read by the container, not by this app's code.
        H5Utils.setProvider(H5PublicRsaProvider.class.getName(),new H5PublicRsaProvider() {
            @Override
            public String getPublicRsa() {
                return "MIIBIjANBgkqhkiG9w0BAQEFAAOCAQ8AMIIBCgKCAQEAqs03dsMo6C62EFvRg5LDItUlhnos3zcQaBqU6SphUrAoJo0McD2iyIcpJMH67kmVsu+6ky6Bf83lQRJ0Nm8nzxOYViy3ivI+E3bUibUBAQOgJSXALXlXt+FGR1ujhsmEfPwLvCSo09saDieNnqSW1+HPo4qe1ATL/Jg8Av6VRrLagwD/AsJWWi2fBanNUxvMwCC3PGeE73o2SEmZ53RPSirkvyLDKCO/BA6bwn7shJMjtcRmnQWZwFUmW+Z5ZfgVnkZbfUQNE6EMsimB1zvnjRvCBS68y23rBmEzFecTbwPJO3bPBO4VLCTbEDy+XzT3ygzSKGVPxGZ7kaZVSrA2wwIDAQAB";
            }
        });

        // Puts the app's own H5ViewProviderImpl under the H5ViewProvider key.
        H5Utils.setProvider(H5ViewProvider.class.getName(),new H5ViewProviderImpl());
        // the mini-program container's common resource app (tinyappcommonres)
        H5Utils.setProvider(H5AppCenterPresetProvider.class.getName(), new TinyAppCenterPresetProvider());

        // The service is found by interface name through the launcher's micro-application context;
        // the config built below is added to this instance.
        H5Service h5Service = (H5Service) LauncherApplicationAgent.getInstance().getMicroApplicationContext().findServiceByInterface(H5Service.class.getName());
        H5PluginConfig h5PluginConfig = new H5PluginConfig();
        // Taken from the class literal, so a rename of DefaultPlugin stays in step here;
        // bundleName must name the bundle that packages that class.
        h5PluginConfig.className = DefaultPlugin.class.getName();
        h5PluginConfig.bundleName = "com-fan-asiangameshz-commonbundle";
        // Page scope ties plugin instances to individual H5 pages rather than to the whole app.
        h5PluginConfig.scope = "page";
        // Pipe-separated action names: only JSAPI calls whose names match an entry here are routed
        // to DefaultPlugin, so a new action handled there must also be added to this list.
        h5PluginConfig.setEvents("esportsPushWindow|esportsSearch|esportsQuit|esportsMenu|esportsShare|h5PageFinished|esportsStepCount" +
                "|takePic|albumPic|saveImg|downloadPic|eportsPushFromDuiBa|esportsUploadImg|esportsOpenScan" +
                "|esportsOpenMap|esportsHomeScan|esportsHomeMsg|esportsPushTinyApp|esportsAlipayAuth" +
                "|esportsGetAppUserId|esportsGetUserInfo|esportsLogin|h5PageShouldLoadUrl");
        // Added only after className, bundleName, scope and events are all set on the config.
        h5Service.addPluginConfig(h5PluginConfig);
    }

    /**
     * Nothing is released, so the providers and the plugin config stay registered.
     */
    protected void onDestroy(Bundle bundle) {
    }
}
