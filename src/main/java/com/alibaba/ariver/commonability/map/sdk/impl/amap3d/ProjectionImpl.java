/*
 * Converts between geographic coordinates and screen pixels for a 3D SDK map, and reports the
 * visible region. It unwraps ILatLng inputs and wraps SDK results in new LatLngImpl or
 * VisibleRegionImpl objects. Each method returns null rather than throwing when the node, the
 * argument or the SDK result is missing.
 */
package com.alibaba.ariver.commonability.map.sdk.impl.amap3d;

import android.graphics.Point;

import com.alibaba.ariver.commonability.map.sdk.api.IProjection;
import com.alibaba.ariver.commonability.map.sdk.api.model.ILatLng;
import com.alibaba.ariver.commonability.map.sdk.api.model.IVisibleRegion;
import com.alibaba.ariver.commonability.map.sdk.impl.amap3d.model.LatLngImpl;
import com.alibaba.ariver.commonability.map.sdk.impl.amap3d.model.VisibleRegionImpl;
import com.alipay.mobile.framework.MpaasClassInfo;
import com.amap.api.maps.Projection;
import com.amap.api.maps.model.LatLng;
import com.amap.api.maps.model.VisibleRegion;

@MpaasClassInfo(ExportJarName = "unknown", Level = "product", Product = ":com-alibaba-ariver-commonability")
public class ProjectionImpl extends AMap3DSDKNode<Projection> implements IProjection<Projection> {
    public ProjectionImpl(Projection node) {
        super(node);
    }

    @Override
    public Point toScreenLocation(ILatLng latLng) {
        Point result = null;
        // Point is an Android type, so the SDK's result is returned as is, without a wrapper.
        if (mSDKNode != null && latLng != null && latLng.getSDKNode() instanceof LatLng) {
            result = mSDKNode.toScreenLocation((LatLng) latLng.getSDKNode());
        }
        return result;
    }

    @Override
    public ILatLng fromScreenLocation(Point point) {
        ILatLng result = null;
        if (mSDKNode != null && point != null) {
            // Example: passing the centre pixel of the map view gives the wrapped coordinate under
            // it. A null point skips the SDK call entirely.
            LatLng latLng = mSDKNode.fromScreenLocation(point);
            if (latLng != null) {
                result = new LatLngImpl(latLng);
            }
        }
        return result;
    }

    @Override
    public IVisibleRegion getVisibleRegion() {
        if (mSDKNode != null) {
            VisibleRegion visibleRegion = mSDKNode.getVisibleRegion();
            if (visibleRegion != null) {
                return new VisibleRegionImpl(visibleRegion);
            }
        }
        return null;
    }
}
