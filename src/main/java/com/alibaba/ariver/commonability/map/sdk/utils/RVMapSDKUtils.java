/*
 * Detects which mapping SDK variant is on the classpath and starts its one-time map data loading.
 * is2dMapSdk probes for classes by name and caches the result in sFlag. It then either asks the
 * map bundle service to supply the SDK or calls doMapsInitialize. getCurrentSDK prefers the SDK
 * stored in RVMapSDKSettings and falls back to that probe. sFlag and sMapsInitialized are volatile
 * statics shared by all callers, and doMapsInitialize loads nothing until a probe has set sFlag to
 * 2D or 3D.
 */
package com.alibaba.ariver.commonability.map.sdk.utils;

import android.os.Handler;
import android.os.Looper;

import com.alibaba.ariver.commonability.map.MapSDKProxyPool;
import com.alibaba.ariver.commonability.map.api.bundle.RVMapBundleService;
import com.alibaba.ariver.commonability.map.sdk.api.RVMapsInitializer;
import com.alibaba.ariver.kernel.common.utils.RVLogger;
import com.alipay.mobile.framework.MpaasClassInfo;

@MpaasClassInfo(ExportJarName = "unknown", Level = "product", Product = ":com-alibaba-ariver-commonability")
public class RVMapSDKUtils {

    public static final String TAG = "RVMapSDKUtils";

    /**
     * Values for sFlag. Every write is guarded by an unknown check under the class lock, so once
     * sFlag is 2D or 3D it is never changed.
     */
    private static final int FLAG_SDK_UNKNOWN = -1;
    private static final int FLAG_SDK_2D = 0;
    private static final int FLAG_SDK_3D = 1;

    public static final String CLASS_MAP_INITIALIZER = "com.amap.api.maps.MapsInitializer";

    public static final String CLASS_MAP_2D_INITIALIZER = "com.amap.api.maps2d.MapsInitializer";

    public static final String CLASS_MAP_2D_FLAG = "com.amap.api.maps.SDKFlag";

    public static final String PACKAGE_WALLET = "com.eg.android.AlipayGphone";

    private static volatile int sFlag = FLAG_SDK_UNKNOWN;

    /**
     * This is set only in the 2D and 3D branches, so while sFlag is unknown the loading is tried
     * again on the next call.
     */
    private static volatile boolean sMapsInitialized = false;

    private static void doMapsInitialize() {
        // The flag is set inside the runnable, so a second call on the main thread before the
        // posted runnable runs posts another one.
        if (!sMapsInitialized) {
            Runnable action = new Runnable() {
                @Override
                public void run() {
                    try {
                        switch (sFlag) {
                            case FLAG_SDK_2D: {
                                sMapsInitialized = true;
                                // 2D loads only the world grid map. 3D loads the grid map with
                                // true and then the vector map with false.
                                RVMapsInitializer.loadWorldGridMap(new RVMapSDKContext(MapSDKContext.MapSDK.AMap2D), true);
                                break;
                            }
                            case FLAG_SDK_3D: {
                                sMapsInitialized = true;
                                RVMapsInitializer.loadWorldGridMap(new RVMapSDKContext(MapSDKContext.MapSDK.AMap3D), true);
                                RVMapsInitializer.loadWorldVectorMap(new RVMapSDKContext(MapSDKContext.MapSDK.AMap3D), false);
                                break;
                            }
                            default: {
                                RVLogger.e(TAG, "doMapsInitialize by default");
                                break;
                            }
                        }
                        RVLogger.d(TAG, "isMapBoxExists: " + isMapBoxExists());
                    } catch (Throwable t) {
                        RVLogger.e(TAG, t);
                    }
                }
            };

            // On the main thread the loading is posted to the main Handler and runs after the
            // current message. On any other thread it runs synchronously on the caller.
            if (Looper.getMainLooper() == Looper.myLooper()) {
                new Handler(Looper.getMainLooper()).post(action);
            } else {
                action.run();
            }
        }
    }

    public static boolean is2dMapSdk() {
        // This is captured before probing, so only a call that finds the flag unknown goes on to
        // initialize or request the bundle. For example, the first call finds SDKFlag, sets 2D and
        // runs doMapsInitialize; later calls just return true.
        final boolean needTriggerMapsInitialize = sFlag == FLAG_SDK_UNKNOWN;
        try {
            if (sFlag == FLAG_SDK_UNKNOWN) {
                synchronized (RVMapSDKUtils.class) {
                    if (sFlag == FLAG_SDK_UNKNOWN) {
                        // The SDKFlag class marks the 2D SDK. If it is absent, Class.forName
                        // throws and the catch block tries the 3D initializer class instead.
                        Class.forName(CLASS_MAP_2D_FLAG);
                        sFlag = FLAG_SDK_2D;
                    }
                }
            }
        } catch (Throwable e) {
            try {
                if (sFlag == FLAG_SDK_UNKNOWN) {
                    synchronized (RVMapSDKUtils.class) {
                        if (sFlag == FLAG_SDK_UNKNOWN) {
                            Class.forName(CLASS_MAP_INITIALIZER);
                            sFlag = FLAG_SDK_3D;
                        }
                    }
                }
            } catch (Throwable t) {
                // Neither class was found, so sFlag stays unknown and the next call probes again.
                RVLogger.e(TAG, "2D & 3D SDK is not found!");
            }
        }
        if (needTriggerMapsInitialize) {
            if (sFlag == FLAG_SDK_UNKNOWN) {
                // No SDK is on the classpath, so the bundle service is asked to provide one. A
                // missing service is skipped silently.
                RVMapBundleService mapBundleService = MapSDKProxyPool.INSTANCE.mapBundleService.get();
                if (mapBundleService != null) {
                    mapBundleService.requireMapBundle();
                }
            } else {
                doMapsInitialize();
            }

        }
        // False covers both the 3D SDK and the case where no SDK was found.
        return sFlag == FLAG_SDK_2D;
    }

    public static boolean isWebSdkEnabled() {
        return RVMapSDKSettings.INSTANCE.isWebSdkEnabled();
    }

    public static boolean isMapBoxExists() {
        return RVMapSDKSettings.INSTANCE.isMapBoxExists();
    }

    /**
     * A null setting means nothing was chosen, and the probe decides; when no SDK class exists,
     * is2dMapSdk returns false, so AMap3D is returned anyway. A stored AMap value only triggers
     * doMapsInitialize, which logs and loads nothing while sFlag is unknown. Any other stored
     * value is returned unchanged.
     */
    public static MapSDKContext.MapSDK getCurrentSDK() {
        MapSDKContext.MapSDK currentSDK = RVMapSDKSettings.INSTANCE.getCurrentSDK();
        if (currentSDK == null) {
            if (RVMapSDKUtils.is2dMapSdk()) {
                currentSDK = MapSDKContext.MapSDK.AMap2D;
            } else {
                currentSDK = MapSDKContext.MapSDK.AMap3D;
            }
        } else if (currentSDK == MapSDKContext.MapSDK.AMap3D || currentSDK == MapSDKContext.MapSDK.AMap2D) {
            doMapsInitialize();
        }
        return currentSDK;
    }

    public static void setCurrentSDK(MapSDKContext.MapSDK sdk) {
        RVMapSDKSettings.INSTANCE.setCurrentSDK(sdk);
    }
}
