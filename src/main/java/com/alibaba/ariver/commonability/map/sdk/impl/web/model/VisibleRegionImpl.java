package com.alibaba.ariver.commonability.map.sdk.impl.web.model;

import com.alibaba.ariver.commonability.map.sdk.api.model.ILatLngBounds;
import com.alibaba.ariver.commonability.map.sdk.api.model.IVisibleRegion;
import com.alibaba.ariver.commonability.map.sdk.impl.web.WebMapSDKNode;
import com.alipay.mobile.framework.MpaasClassInfo;
import com.alipay.mobile.map.web.model.VisibleRegion;

/**
 * The part of a web map on screen; its bounds, or null when there are none.
 */
@MpaasClassInfo(ExportJarName = "unknown", Level = "product", Product = ":com-alibaba-ariver-commonability")
public class VisibleRegionImpl extends WebMapSDKNode<VisibleRegion> implements IVisibleRegion<VisibleRegion> {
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
