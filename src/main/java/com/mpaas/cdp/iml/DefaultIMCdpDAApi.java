/*
 * Loads a data-analytics implementation by reflection the first time share is called and forwards
 * share calls to it. If loading fails, the message is logged and that call is dropped.
 */
package com.mpaas.cdp.iml;

import com.alipay.mobile.framework.MpaasClassInfo;
import com.mpaas.cdp.api.IMcdpDAApi;
import com.mpaas.cdp.api.MCdpApi;

@MpaasClassInfo(ExportJarName = "unknown", Level = "product", Product = ":com-mpaas-cdp-cdp")
class DefaultIMCdpDAApi implements IMcdpDAApi {
    private static String tag = DefaultIMCdpDAApi.class.getName();
    private IMcdpDAApi delegate;

    @Override
    public void share(String userId, String shareId) {
        if (delegate == null) {
            // The class-level lock with a second null check means concurrent first calls create
            // only one delegate; a failed load leaves it null, so the next call tries again.
            synchronized (DefaultIMCdpDAApi.class) {
                if (delegate == null) {
                    try {
                        Class<?> clzz = Class.forName("com.mpaas.cdp.api.iml.DefaultDAApiIml");
                        delegate =  (IMcdpDAApi)clzz.newInstance();
                    } catch (Exception e) {
                        MCdpApi.API.api().getCdpLogApi().e(tag, e.getMessage());
                        return;
                    }
                }
            }
        }
        delegate.share(userId, shareId);
    }

}
