/*
 * Adapts a web-map visible region to the shared IVisibleRegion interface and exposes only its
 * bounds.
 */
package com.alibaba.ariver.commonability.map.sdk.impl.web.model;

import com.alibaba.ariver.commonability.map.sdk.api.model.ILatLngBounds;
import com.alibaba.ariver.commonability.map.sdk.api.model.IVisibleRegion;
import com.alibaba.ariver.commonability.map.sdk.impl.web.WebMapSDKNode;
import com.alipay.mobile.framework.MpaasClassInfo;
import com.alipay.mobile.map.web.model.VisibleRegion;

@MpaasClassInfo(ExportJarName = "unknown", Level = "product", Product = ":com-alibaba-ariver-commonability")
public class VisibleRegionImpl extends WebMapSDKNode<VisibleRegion> implements IVisibleRegion<VisibleRegion> {

    public VisibleRegionImpl(VisibleRegion sdkNode) {
        super(sdkNode);
    }

    @Override
    public ILatLngBounds latLngBounds() {
        // A null region and a region with no latLngBounds both yield null. Otherwise a new
        // LatLngBoundsImpl wraps the public latLngBounds field on each call.
        return mSDKNode != null && mSDKNode.latLngBounds != null
                ? new LatLngBoundsImpl(mSDKNode.latLngBounds)
                : null;
    }
}
