/*
 * Converts between map coordinates and screen pixels by delegating to a web SDK Projection. Inputs
 * are unwrapped from the API model with getSDKNode, and results are wrapped back into LatLngImpl
 * or VisibleRegionImpl. Every method returns null when the projection is null, when the input is
 * null or not of the web SDK's type, or when the SDK itself returns null.
 */
package com.alibaba.ariver.commonability.map.sdk.impl.web;

import android.graphics.Point;

import com.alibaba.ariver.commonability.map.sdk.api.IProjection;
import com.alibaba.ariver.commonability.map.sdk.api.model.ILatLng;
import com.alibaba.ariver.commonability.map.sdk.api.model.IVisibleRegion;
import com.alibaba.ariver.commonability.map.sdk.impl.web.model.LatLngImpl;
import com.alibaba.ariver.commonability.map.sdk.impl.web.model.VisibleRegionImpl;
import com.alipay.mobile.framework.MpaasClassInfo;
import com.alipay.mobile.map.web.Projection;
import com.alipay.mobile.map.web.model.LatLng;
import com.alipay.mobile.map.web.model.VisibleRegion;

@MpaasClassInfo(ExportJarName = "unknown", Product = ":com-alibaba-ariver-commonability", Level = "product")
public class ProjectionImpl extends WebMapSDKNode<Projection> implements IProjection<Projection> {

    public ProjectionImpl(Projection sdkNode) {
        super(sdkNode);
    }

    @Override
    public Point toScreenLocation(ILatLng iLatLng) {
        if (mSDKNode != null) {
            if (iLatLng != null) {
                Object sdkLatLng = iLatLng.getSDKNode();
                if (sdkLatLng instanceof LatLng) {
                    // The Point is returned as is, with no wrapping, because Point is a plain
                    // Android type and not an SDK model.
                    return mSDKNode.toScreenLocation((LatLng) sdkLatLng);
                }
            }
        }
        return null;
    }

    @Override
    public ILatLng fromScreenLocation(Point point) {
        if (mSDKNode != null) {
            if (point != null) {
                LatLng latLng = mSDKNode.fromScreenLocation(point);
                if (latLng != null) {
                    // Wrapped so callers get an ILatLng that they can pass back into the other
                    // web-map wrappers.
                    return new LatLngImpl(latLng);
                }
            }
        }
        return null;
    }

    @Override
    public IVisibleRegion getVisibleRegion() {
        if (mSDKNode != null) {
            VisibleRegion visibleRegion = mSDKNode.getVisibleRegion();
            if (visibleRegion != null) {
                // Wrapped into the API model in the same way, so callers never handle the SDK's
                // VisibleRegion directly.
                return new VisibleRegionImpl(visibleRegion);
            }
        }
        return null;
    }
}
