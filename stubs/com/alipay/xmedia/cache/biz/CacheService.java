// Stand-in for the xmedia cache service: keeps the observers of a clean the user asks for and tells them.
package com.alipay.xmedia.cache.biz;

import android.os.Bundle;

import com.alipay.xmedia.cache.api.clean.APMManualCleanObserver;

import java.util.List;
import java.util.concurrent.CopyOnWriteArrayList;

public class CacheService {
    private static final CacheService INS = new CacheService();
    private final ActiveCacheCleanManager manager = new ActiveCacheCleanManager();

    public static CacheService getIns() {
        return INS;
    }

    public ActiveCacheCleanManager getActiveCacheCleanManager() {
        return manager;
    }

    public static class ActiveCacheCleanManager {
        private final List<APMManualCleanObserver> observers = new CopyOnWriteArrayList<>();

        public void registerManualObserver(APMManualCleanObserver observer) {
            observers.add(observer);
        }

        public void manualClean(Bundle bundle) {
            for (APMManualCleanObserver observer : observers) {
                observer.onManualClean(bundle);
            }
        }
    }
}
