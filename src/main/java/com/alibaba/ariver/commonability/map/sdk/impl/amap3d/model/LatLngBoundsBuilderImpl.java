/*
 * Collects points into an AMap LatLngBounds.Builder and turns the result into a LatLngBoundsImpl.
 * Call include for each point and then build. Points that are null, or not backed by an AMap
 * LatLng, are skipped without error.
 */
package com.alibaba.ariver.commonability.map.sdk.impl.amap3d.model;

import com.alibaba.ariver.commonability.map.sdk.api.model.ILatLng;
import com.alibaba.ariver.commonability.map.sdk.api.model.ILatLngBounds;
import com.alibaba.ariver.commonability.map.sdk.impl.amap3d.AMap3DSDKNode;
import com.alipay.mobile.framework.MpaasClassInfo;
import com.amap.api.maps.model.LatLng;
import com.amap.api.maps.model.LatLngBounds;

@MpaasClassInfo(ExportJarName = "unknown", Level = "product", Product = ":com-alibaba-ariver-commonability")
public class LatLngBoundsBuilderImpl extends AMap3DSDKNode<LatLngBounds.Builder>
        implements ILatLngBounds.IBuilder<LatLngBounds.Builder> {

    public LatLngBoundsBuilderImpl() {
        super(new LatLngBounds.Builder());
    }

    @Override
    public ILatLngBounds.IBuilder<LatLngBounds.Builder> include(ILatLng point) {
        if (point != null) {
            Object object = point.getSDKNode();
            if (object instanceof LatLng) {
                // Each accepted point is added to the single SDK builder, so later build calls
                // cover every point included so far.
                mSDKNode.include((LatLng) object);
            }
        }
        return this;
    }

    @Override
    public ILatLngBounds build() {
        // How the SDK handles a build with no points is left to the SDK; a null result is returned
        // as null rather than wrapped.
        LatLngBounds latLngBounds = mSDKNode.build();
        return latLngBounds != null ? new LatLngBoundsImpl(latLngBounds) : null;
    }
}
