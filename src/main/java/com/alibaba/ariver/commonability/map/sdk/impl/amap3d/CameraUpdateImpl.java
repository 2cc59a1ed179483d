/*
 * Carries one SDK camera update behind the platform-neutral interface. The factory creates these,
 * and they add no behaviour beyond holding the update.
 */
package com.alibaba.ariver.commonability.map.sdk.impl.amap3d;

import com.alibaba.ariver.commonability.map.sdk.api.ICameraUpdate;
import com.alipay.mobile.framework.MpaasClassInfo;
import com.amap.api.maps.CameraUpdate;

@MpaasClassInfo(ExportJarName = "unknown", Level = "product", Product = ":com-alibaba-ariver-commonability")
public class CameraUpdateImpl extends AMap3DSDKNode<CameraUpdate> implements ICameraUpdate<CameraUpdate> {
    public CameraUpdateImpl(CameraUpdate node) {
        super(node);
    }
}
