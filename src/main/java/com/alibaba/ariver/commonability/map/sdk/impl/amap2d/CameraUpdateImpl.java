/*
 * Holds a 2D SDK CameraUpdate so that the results of CameraUpdateFactoryImpl can travel through
 * the ICameraUpdate interface; it adds no behaviour of its own.
 */
package com.alibaba.ariver.commonability.map.sdk.impl.amap2d;

import com.alibaba.ariver.commonability.map.sdk.api.ICameraUpdate;
import com.alipay.mobile.framework.MpaasClassInfo;
import com.amap.api.maps2d.CameraUpdate;

@MpaasClassInfo(ExportJarName = "unknown", Level = "product", Product = ":com-alibaba-ariver-commonability")
public class CameraUpdateImpl extends AMap2DSDKNode<CameraUpdate> implements ICameraUpdate<CameraUpdate> {

    public CameraUpdateImpl(CameraUpdate sdkNode) {
        super(sdkNode);
    }
}
