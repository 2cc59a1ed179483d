/*
 * Passes activity resume events to a lifecycle implementation loaded by reflection on first use,
 * and does nothing when that class cannot be loaded.
 */
package com.mpaas.cdp.iml;

import android.app.Activity;

import com.alipay.mobile.framework.MpaasClassInfo;
import com.mpaas.cdp.api.IMCdpLifeCycleApi;
import com.mpaas.cdp.api.MCdpApi;

@MpaasClassInfo(ExportJarName = "unknown", Level = "product", Product = ":com-mpaas-cdp-cdp")
public class DefaultMCdpLifeCycleApi implements IMCdpLifeCycleApi {
    private static final String tag = DefaultMCdpLifeCycleApi.class.getSimpleName();

    private IMCdpLifeCycleApi delegate = null;

    @Override
    public void onResume(Activity activity) {
        if (loadDelegate() != null) loadDelegate().onResume(activity);
    }

    /**
     * If the load fails, the error is logged and the field stays null, so each later call tries
     * again. onResume calls this method twice, and the second call gets the cached instance.
     */
    private IMCdpLifeCycleApi loadDelegate() {
        if (delegate == null) {
            synchronized (DefaultMCdpLifeCycleApi.class) {
                try {
                    delegate = (IMCdpLifeCycleApi)Class.forName("com.mpaas.cdp.trigger.FrameworkLifCycleApi").newInstance();
                } catch (Throwable e) {
                    MCdpApi.API.api().getCdpLogApi().e(tag, "", e);
                }
            }
        }
        return delegate;
    }
}
