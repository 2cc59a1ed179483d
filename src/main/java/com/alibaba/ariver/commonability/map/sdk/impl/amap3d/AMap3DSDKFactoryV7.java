/*
 * Provides the V7 additions to the 3D map SDK: a fresh custom map style options wrapper on each
 * request, and a single map invoker that is created lazily and then reused.
 */
package com.alibaba.ariver.commonability.map.sdk.impl.amap3d;

import android.support.annotation.Keep;

import com.alibaba.ariver.commonability.map.api.sdk.amap3d.IAMap3DSDKFactoryV7;
import com.alibaba.ariver.commonability.map.api.sdk.amap3d.IAMapInvokerV7;
import com.alibaba.ariver.commonability.map.sdk.api.model.ICustomMapStyleOptions;
import com.alibaba.ariver.commonability.map.sdk.impl.amap3d.model.CustomMapStyleOptionsImpl;
import com.alipay.mobile.framework.MpaasClassInfo;

@MpaasClassInfo(ExportJarName = "unknown", Level = "product", Product = ":com-alibaba-ariver-commonability")
@Keep
public class AMap3DSDKFactoryV7 implements IAMap3DSDKFactoryV7 {

    /**
     * Null until getMapInvoker is first called. After that, every call on this factory returns the
     * same invoker.
     */
    private IAMapInvokerV7 mMapInvoker;

    @Override
    public ICustomMapStyleOptions newCustomMapStyleOptions() {
        return new CustomMapStyleOptionsImpl();
    }

    @Override
    public IAMapInvokerV7 getMapInvoker() {
        if (mMapInvoker == null) {
            mMapInvoker = new AMapInvokerV7();
        }
        return mMapInvoker;
    }
}
