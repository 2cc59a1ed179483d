/*
 * Wraps the SDK's VisibleRegion and exposes its latitude/longitude bounds as an ILatLngBounds,
 * returning null when either the wrapped region or its bounds field is absent.
 */
package com.alibaba.ariver.commonability.map.sdk.impl.amap3d.model;

import com.alibaba.ariver.commonability.map.sdk.api.model.ILatLngBounds;
import com.alibaba.ariver.commonability.map.sdk.api.model.IVisibleRegion;
import com.alibaba.ariver.commonability.map.sdk.impl.amap3d.AMap3DSDKNode;
import com.alipay.mobile.framework.MpaasClassInfo;
import com.amap.api.maps.model.VisibleRegion;

@MpaasClassInfo(ExportJarName = "unknown", Level = "product", Product = ":com-alibaba-ariver-commonability")
public class VisibleRegionImpl extends AMap3DSDKNode<VisibleRegion> implements IVisibleRegion<VisibleRegion> {
    public VisibleRegionImpl(VisibleRegion visibleRegion) {
        super(visibleRegion);
    }

    @Override
    public ILatLngBounds latLngBounds() {
        if (mSDKNode == null || mSDKNode.latLngBounds == null) {
            return null;
        }
        return new LatLngBoundsImpl(mSDKNode.latLngBounds);
    }
}
