/*
 * Builds a support map fragment from the map SDK that RVMapSDKUtils currently selects. A web map
 * SDK is replaced with the native AMap 2D or 3D SDK, that SDK is initialized, and then its factory
 * is asked for the fragment. The fragment and its map are handed out through getters that return
 * null when construction failed.
 */
package com.alibaba.ariver.commonability.map.sdk.api;

import android.content.Context;

import com.alibaba.ariver.commonability.map.api.sdk.MapSDKManager;
import com.alibaba.ariver.commonability.map.sdk.utils.MapSDKContext;
import com.alibaba.ariver.commonability.map.sdk.utils.RVMapSDKContext;
import com.alibaba.ariver.commonability.map.sdk.utils.RVMapSDKUtils;
import com.alibaba.ariver.kernel.common.utils.ProcessUtils;
import com.alibaba.ariver.kernel.common.utils.RVLogger;
import com.alipay.mobile.framework.MpaasClassInfo;

/**
 * class for obtaining SupportMapFragment parameter information
 */
@MpaasClassInfo(ExportJarName = "unknown",
    Level = "product",
    Product = ":com-alibaba-ariver-commonability")
public class RVSupportMapFragment<T> extends RVMapSDKNode<ISupportMapFragment<T>> {

    private static final String TAG = "RVSupportMapFragment";

    public RVSupportMapFragment() {
        this(null);
    }

    /**
     * mapOptions may be null, which selects the factory's no-argument fragment. Any Throwable is
     * logged and leaves mSDKNode null, so callers see a failure only as null from the getters.
     */
    public RVSupportMapFragment(IAMapOptions mapOptions) {
        try {
            Context context = ProcessUtils.getContext();
            mMapSDK = RVMapSDKUtils.getCurrentSDK();
            if (isWebMapSdk()) {
                // web map falls back to the native AMap SDK
                mMapSDK = RVMapSDKUtils.is2dMapSdk() ? MapSDKContext.MapSDK.AMap2D : MapSDKContext.MapSDK.AMap3D;
            }
            // Either AMap variant is initialized with the process context before the factory
            // creates the fragment.
            if (is2dMapSdk()) {
                RVMapsInitializer.initialize(new RVMapSDKContext(mMapSDK), context);
            } else if (is3dMapSdk()) {
                RVMapsInitializer.initialize(new RVMapSDKContext(mMapSDK), context);
            }
            IMapSDKFactory factory = MapSDKManager.INSTANCE.getFactoryBySDK(mMapSDK);
            if (factory != null) {
                mSDKNode = mapOptions != null ? factory.newSupportMapFragment(mapOptions) : factory.newSupportMapFragment();
            } // else keep null
        } catch (Throwable th) {
            RVLogger.e(TAG, "th=" + th);
        }
    }

    public T getSupportMapFragment() {
        return mSDKNode != null ? mSDKNode.getSupportMapFragment() : null;
    }

    /**
     * Returns a new RVAMap wrapper on each call around whatever map the SDK fragment holds, or
     * null when there is none.
     */
    public RVAMap getMap() {
        RVAMap result = null;
        if (mSDKNode != null) {
            IAMap map = mSDKNode.getMap();
            if (map != null) {
                result = new RVAMap(map);
            }
        }
        return result;
    }

}
