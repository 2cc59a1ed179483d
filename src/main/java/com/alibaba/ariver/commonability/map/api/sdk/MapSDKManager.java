/*
 * Singleton that maps a MapSDKContext, or its MapSDK enum value, to the matching IMapSDKFactory
 * held in MapSDKProxyPool. The context overload pulls out the SDK value and delegates to
 * getFactoryBySDK. Both methods return null for null input or an SDK value with no case.
 */
package com.alibaba.ariver.commonability.map.api.sdk;

import com.alibaba.ariver.commonability.map.MapSDKProxyPool;
import com.alibaba.ariver.commonability.map.sdk.api.IMapSDKFactory;
import com.alibaba.ariver.commonability.map.sdk.utils.MapSDKContext;
import com.alibaba.ariver.kernel.common.utils.RVLogger;
import com.alipay.mobile.framework.MpaasClassInfo;

@MpaasClassInfo(ExportJarName = "unknown", Level = "product", Product = ":com-alibaba-ariver-commonability")
public class MapSDKManager {

    private static final String TAG = "MapSDKManager";

    /**
     * The only instance, because the constructor below is private.
     */
    public static final MapSDKManager INSTANCE = new MapSDKManager();

    private MapSDKManager() {}

    public IMapSDKFactory getFactoryByContext(MapSDKContext mapSDKContext) {
        if (null == mapSDKContext) {
            return null;
        }
        return getFactoryBySDK(mapSDKContext.getMapSDK());
    }

    public IMapSDKFactory getFactoryBySDK(MapSDKContext.MapSDK mapSDK) {
        if (null == mapSDK) {
            return null;
        }
        IMapSDKFactory sdkFactory = null;
        switch (mapSDK) {
            case AMap2D:
                // Every case calls get with true on its own pool field, so only the requested
                // factory is read.
                sdkFactory = MapSDKProxyPool.INSTANCE.aMap2DSDKFactory.get(true);
                break;
            case AMap3D:
                sdkFactory = MapSDKProxyPool.INSTANCE.aMap3DSDKFactory.get(true);
                break;
            case Google:
                sdkFactory = MapSDKProxyPool.INSTANCE.googleSDKFactory.get(true);
                break;
            case WebMap:
                sdkFactory = MapSDKProxyPool.INSTANCE.webMapSDKFactory.get(true);
                break;
            // An enum value with no case only logs an error, and the method then returns the null
            // sdkFactory.
            default:
                RVLogger.e(TAG, "map sdk factory is not found for default");
        }
        return sdkFactory;
    }

}
