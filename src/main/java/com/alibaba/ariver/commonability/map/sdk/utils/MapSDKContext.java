package com.alibaba.ariver.commonability.map.sdk.utils;

import com.alipay.mobile.framework.MpaasClassInfo;

/**
 * Which map SDK an object belongs to; objects of one SDK are made by that SDK's factory.
 */
@MpaasClassInfo(ExportJarName = "unknown", Level = "product", Product = ":com-alibaba-ariver-commonability")
public interface MapSDKContext {

    enum MapSDK {
        AMap2D, AMap3D, Google, WebMap
    }

    MapSDK getMapSDK();

    boolean is2dMapSdk();

    boolean is3dMapSdk();

    boolean isWebMapSdk();

    boolean isGoogleMapSdk();
}
