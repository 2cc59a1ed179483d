/*
 * Wraps a 2D SDK VisibleRegion so that callers can read its bounds through the common
 * IVisibleRegion interface.
 */
package com.alibaba.ariver.commonability.map.sdk.impl.amap2d.model;

import com.alibaba.ariver.commonability.map.sdk.api.model.ILatLngBounds;
import com.alibaba.ariver.commonability.map.sdk.api.model.IVisibleRegion;
import com.alibaba.ariver.commonability.map.sdk.impl.amap2d.AMap2DSDKNode;
import com.alipay.mobile.framework.MpaasClassInfo;
import com.amap.api.maps2d.model.VisibleRegion;

@MpaasClassInfo(ExportJarName = "unknown", Level = "product", Product = ":com-alibaba-ariver-commonability")
public class VisibleRegionImpl extends AMap2DSDKNode<VisibleRegion> implements IVisibleRegion<VisibleRegion> {

    public VisibleRegionImpl(VisibleRegion node) {
        super(node);
    }

    @Override
    public ILatLngBounds latLngBounds() {
        // Yields null when either the wrapped region or its bounds field is null. Otherwise it
        // builds a new LatLngBoundsImpl around the SDK bounds on every call, so two calls return
        // distinct wrappers.
        return mSDKNode != null && mSDKNode.latLngBounds != null
                ? new LatLngBoundsImpl(mSDKNode.latLngBounds)
                : null;
    }
}
