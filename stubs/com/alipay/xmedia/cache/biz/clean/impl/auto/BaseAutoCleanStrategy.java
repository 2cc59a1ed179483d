// Stand-in for the xmedia cache's auto-clean strategy base.
package com.alipay.xmedia.cache.biz.clean.impl.auto;

import com.alipay.xmedia.cache.api.clean.bean.APMAutoCleanParam;

public abstract class BaseAutoCleanStrategy {
    public int priority() {
        return 0;
    }

    public boolean needIntervalClean() {
        return false;
    }

    public abstract long doClean(APMAutoCleanParam param);
}
