package com.alibaba.ariver.commonability.map.sdk.utils;

import com.alibaba.ariver.commonability.map.MapSDKProxyPool;
import com.alipay.mobile.framework.MpaasClassInfo;

/**
 * The map SDK chosen for the process (null: picked by the SDK classes present), and which
 * optional SDKs the build holds.
 */
@MpaasClassInfo(ExportJarName = "unknown", Level = "product", Product = ":com-alibaba-ariver-commonability")
public enum RVMapSDKSettings {
    INSTANCE;

    private volatile MapSDKContext.MapSDK mCurrentSDK;

    public boolean isWebSdkEnabled() {
        return MapSDKProxyPool.INSTANCE.webMapSDKFactory.get() != null;
    }

    public boolean isMapBoxExists() {
        return MapSDKProxyPool.INSTANCE.mapBoxSDKFactory.get() != null;
    }

    public MapSDKContext.MapSDK getCurrentSDK() {
        return mCurrentSDK;
    }

    public void setCurrentSDK(MapSDKContext.MapSDK sdk) {
        mCurrentSDK = sdk;
    }
}
