/*
 * Implements the share call of IMcdpDAApi by handing an "AdShare" behavior event, with the
 * caller's zone and adId, to the shared AdSpaceBehaviorManager.
 */
package com.mpaas.cdp.api.iml;

import com.alipay.mobile.framework.MpaasClassInfo;
import com.mpaas.cdp.api.IMcdpDAApi;
import com.mpaas.cdp.impl.AdSpaceBehaviorManager;

@MpaasClassInfo(ExportJarName = "unknown", Level = "product", Product = ":com-mpaas-cdp-cdp")
public class DefaultDAApiIml implements IMcdpDAApi {

    @Override
    public void share(String zone, String adId) {
        // Only the event type is fixed here; zone and adId pass through as given.
        AdSpaceBehaviorManager.getInstance().onUserBehaviorFeedback("AdShare",
                zone, adId);
    }
}
