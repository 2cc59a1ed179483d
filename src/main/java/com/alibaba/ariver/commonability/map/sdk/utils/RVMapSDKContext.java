/*
 * Holds one map SDK choice fixed at construction and answers the MapSDKContext checks by comparing
 * against it.
 */
package com.alibaba.ariver.commonability.map.sdk.utils;

import com.alipay.mobile.framework.MpaasClassInfo;

/**
 * A MapSDKContext holding its SDK; with none given, the current SDK (RVMapSDKUtils.getCurrentSDK).
 */
@MpaasClassInfo(ExportJarName = "unknown", Level = "product", Product = ":com-alibaba-ariver-commonability")
public class RVMapSDKContext implements MapSDKContext {

    protected MapSDK mMapSDK;

    public RVMapSDKContext() {
        // Reads the current SDK once, at construction. Later changes to the current SDK do not
        // affect this instance.
        mMapSDK = RVMapSDKUtils.getCurrentSDK();
    }

    public RVMapSDKContext(MapSDK sdk) {
        // A null sdk is stored as given, with no fallback to the current SDK, and makes every
        // is*MapSdk check return false.
        mMapSDK = sdk;
    }

    public RVMapSDKContext(MapSDKContext context) {
        // Copies the other context's SDK at this moment. Only a null context falls back to the
        // current SDK.
        mMapSDK = context != null ? context.getMapSDK() : RVMapSDKUtils.getCurrentSDK();
    }

    @Override
    public MapSDK getMapSDK() {
        return mMapSDK;
    }

    @Override
    public boolean is2dMapSdk() {
        return mMapSDK == MapSDK.AMap2D;
    }

    @Override
    public boolean is3dMapSdk() {
        return mMapSDK == MapSDK.AMap3D;
    }

    @Override
    public boolean isWebMapSdk() {
        return mMapSDK == MapSDK.WebMap;
    }

    @Override
    public boolean isGoogleMapSdk() {
        return mMapSDK == MapSDK.Google;
    }
}
