/*
 * Gives the map code one shared place, the enum's single INSTANCE, to reach each host service by
 * its interface. Each field is a Proxy that calls RVProxy.get only when read and caches a non-null
 * answer; while the host has no such service, the lookup repeats on every get. Callers must allow
 * for a null result from any of them.
 */
package com.alibaba.ariver.commonability.map;

import com.alibaba.ariver.app.api.AppManager;
import com.alibaba.ariver.app.api.monitor.RVMonitor;
import com.alibaba.ariver.commonability.map.api.bundle.RVMapBundleService;
import com.alibaba.ariver.commonability.map.api.log.RVMapSpmTracker;
import com.alibaba.ariver.commonability.map.api.sdk.alipay.ILimitedMapSDKFactory;
import com.alibaba.ariver.commonability.map.api.sdk.amap2d.IAMap2DSDKFactory;
import com.alibaba.ariver.commonability.map.api.sdk.amap3d.IAMap3DSDKFactory;
import com.alibaba.ariver.commonability.map.api.sdk.amap3d.IAMap3DSDKFactoryV7;
import com.alibaba.ariver.commonability.map.api.sdk.google.IGoogleSDKFactory;
import com.alibaba.ariver.commonability.map.api.sdk.mapbox.IMapBoxSDKFactory;
import com.alibaba.ariver.commonability.map.api.sdk.web.IWebMapSDKFactory;
import com.alibaba.ariver.kernel.common.RVProxy;
import com.alibaba.ariver.kernel.common.service.RVConfigService;
import com.alibaba.ariver.kernel.common.utils.RVLogger;
import com.alipay.mobile.framework.MpaasClassInfo;

/**
 * The services the map SDK layer takes from the host, each asked of RVProxy on first use.
 */
@MpaasClassInfo(ExportJarName = "unknown", Level = "product", Product = ":com-alibaba-ariver-commonability")
public enum MapSDKProxyPool {
    /**
     * Being an enum constant makes this the only instance, so every caller shares the same cached
     * services.
     */
    INSTANCE;

    public final Proxy<IAMap2DSDKFactory> aMap2DSDKFactory = new Proxy<>(IAMap2DSDKFactory.class);
    public final Proxy<IAMap3DSDKFactory> aMap3DSDKFactory = new Proxy<>(IAMap3DSDKFactory.class);
    public final Proxy<IAMap3DSDKFactoryV7> aMap3DSDKFactoryV7 = new Proxy<>(IAMap3DSDKFactoryV7.class);
    public final Proxy<IGoogleSDKFactory> googleSDKFactory = new Proxy<>(IGoogleSDKFactory.class);
    public final Proxy<IWebMapSDKFactory> webMapSDKFactory = new Proxy<>(IWebMapSDKFactory.class);
    public final Proxy<IMapBoxSDKFactory> mapBoxSDKFactory = new Proxy<>(IMapBoxSDKFactory.class);
    public final Proxy<ILimitedMapSDKFactory> limitedMapSDKFactory = new Proxy<>(ILimitedMapSDKFactory.class);
    public final Proxy<AppManager> appManager = new Proxy<>(AppManager.class);
    public final Proxy<RVConfigService> configService = new Proxy<>(RVConfigService.class);
    public final Proxy<RVMonitor> monitor = new Proxy<>(RVMonitor.class);
    public final Proxy<RVMapSpmTracker> mapSpmTracker = new Proxy<>(RVMapSpmTracker.class);
    public final Proxy<RVMapBundleService> mapBundleService = new Proxy<>(RVMapBundleService.class);

    /**
     * A service asked for once; a missing one is asked again on the next call.
     */
    public static class Proxy<T> {
        private final Class<T> mClass;
        /**
         * volatile so a service cached by one thread is seen by others; two threads can both call
         * RVProxy.get before either stores, and the later store wins.
         */
        private volatile T mInstance;

        public Proxy(Class<T> clazz) {
            mClass = clazz;
        }

        public T get() {
            return get(false);
        }

        /**
         * @param logMissing logs when the host has no such service
         */
        public T get(boolean logMissing) {
            // Reads the field once into a local so the null check and the return see the same
            // value.
            T instance = mInstance;
            if (instance == null) {
                instance = RVProxy.get(mClass);
                // Storing a null keeps the field null, so the next get looks the service up again.
                mInstance = instance;
                // Only a failed lookup logs, and only when asked to; once a service is cached,
                // neither lookup nor log happens.
                if (instance == null && logMissing) {
                    RVLogger.w("MapSDKProxyPool", "no service for " + mClass.getName());
                }
            }
            return instance;
        }
    }
}
