/*
 * Collects points into an SDK LatLngBounds.Builder. include can be chained any number of times,
 * and build wraps the SDK's result in a LatLngBoundsImpl. Points whose wrapper does not hold an
 * SDK LatLng are skipped, so they never widen the bounds.
 */
package com.alibaba.ariver.commonability.map.sdk.impl.amap2d.model;

import com.alibaba.ariver.commonability.map.sdk.api.model.ILatLng;
import com.alibaba.ariver.commonability.map.sdk.api.model.ILatLngBounds;
import com.alibaba.ariver.commonability.map.sdk.impl.amap2d.AMap2DSDKNode;
import com.alipay.mobile.framework.MpaasClassInfo;
import com.amap.api.maps2d.model.LatLng;
import com.amap.api.maps2d.model.LatLngBounds;

@MpaasClassInfo(ExportJarName = "unknown", Level = "product", Product = ":com-alibaba-ariver-commonability")
public class LatLngBoundsBuilderImpl extends AMap2DSDKNode<LatLngBounds.Builder> implements ILatLngBounds.IBuilder<LatLngBounds.Builder>{

    public LatLngBoundsBuilderImpl() {
        super(new LatLngBounds.Builder());
    }

    @Override
    public ILatLngBounds.IBuilder<LatLngBounds.Builder> include(ILatLng latLng) {
        // Null or foreign points are dropped silently, and the call still returns this.
        if (latLng != null) {
            Object sdkNode = latLng.getSDKNode();
            if (sdkNode instanceof LatLng) {
                mSDKNode.include((LatLng) sdkNode);
            }
        }
        return this;
    }

    @Override
    public ILatLngBounds build() {
        // A null result from the SDK is returned as null, not wrapped.
        LatLngBounds latLngBounds = mSDKNode.build();
        return latLngBounds != null ? new LatLngBoundsImpl(latLngBounds) : null;
    }
}
