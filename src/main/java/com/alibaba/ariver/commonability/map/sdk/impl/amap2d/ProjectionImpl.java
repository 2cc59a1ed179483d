/*
 * Converts between screen points and map coordinates with the 2D SDK's Projection. Inputs are
 * unwrapped to SDK types, and results are wrapped back into LatLngImpl or VisibleRegionImpl. Each
 * method returns null when no projection is wrapped, the input is null or holds another SDK's
 * object, or the SDK returns null.
 */
package com.alibaba.ariver.commonability.map.sdk.impl.amap2d;

import android.graphics.Point;

import com.alibaba.ariver.commonability.map.sdk.api.IProjection;
import com.alibaba.ariver.commonability.map.sdk.api.model.ILatLng;
import com.alibaba.ariver.commonability.map.sdk.api.model.IVisibleRegion;
import com.alibaba.ariver.commonability.map.sdk.impl.amap2d.model.LatLngImpl;
import com.alibaba.ariver.commonability.map.sdk.impl.amap2d.model.VisibleRegionImpl;
import com.alipay.mobile.framework.MpaasClassInfo;
import com.amap.api.maps2d.Projection;
import com.amap.api.maps2d.model.LatLng;
import com.amap.api.maps2d.model.VisibleRegion;

@MpaasClassInfo(ExportJarName = "unknown", Level = "product", Product = ":com-alibaba-ariver-commonability")
public class ProjectionImpl extends AMap2DSDKNode<Projection> implements IProjection<Projection> {

    public ProjectionImpl(Projection sdkNode) {
        super(sdkNode);
    }

    /**
     * The Point comes straight from the SDK; only a wrapper holding a 2D LatLng is converted.
     */
    @Override
    public Point toScreenLocation(ILatLng iLatLng) {
        Point point = null;
        if (mSDKNode != null && iLatLng != null) {
            Object SDKNode = iLatLng.getSDKNode();
            if (SDKNode instanceof LatLng) {
                point = mSDKNode.toScreenLocation((LatLng) SDKNode);
            }
        }
        return point;
    }

    /**
     * A new LatLngImpl is created on each call.
     */
    @Override
    public ILatLng fromScreenLocation(Point point) {
        ILatLng latLngImpl = null;
        if (mSDKNode != null && point != null) {
            LatLng latLng = mSDKNode.fromScreenLocation(point);
            if (latLng != null) {
                latLngImpl = new LatLngImpl(latLng);
            }
        }

        return latLngImpl;
    }

    /**
     * Describes the area currently shown; returns null when the projection or the SDK's region is
     * missing.
     */
    @Override
    public IVisibleRegion getVisibleRegion() {
        IVisibleRegion visibleRegion = null;
        if (mSDKNode != null) {
            VisibleRegion region = mSDKNode.getVisibleRegion();
            if (region != null) {
                visibleRegion = new VisibleRegionImpl(region);
            }
        }

        return visibleRegion;
    }
}
