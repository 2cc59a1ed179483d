// Stand-in for the xmedia cache's auto-clean manager: keeps the strategies and runs them when asked (no schedule).
package com.alipay.xmedia.cache.biz.clean;

import com.alipay.xmedia.cache.api.clean.bean.APMAutoCleanParam;
import com.alipay.xmedia.cache.biz.clean.impl.auto.BaseAutoCleanStrategy;

import java.util.List;
import java.util.concurrent.CopyOnWriteArrayList;

public class AutoCleanCacheManager {
    private static final AutoCleanCacheManager INS = new AutoCleanCacheManager();
    private final List<BaseAutoCleanStrategy> strategies = new CopyOnWriteArrayList<>();

    public static AutoCleanCacheManager getIns() {
        return INS;
    }

    public void addAutoCleanStrategy(BaseAutoCleanStrategy strategy) {
        strategies.add(strategy);
    }

    public long clean() {
        long freed = 0;
        for (BaseAutoCleanStrategy strategy : strategies) {
            freed += strategy.doClean(new APMAutoCleanParam());
        }
        return freed;
    }
}
