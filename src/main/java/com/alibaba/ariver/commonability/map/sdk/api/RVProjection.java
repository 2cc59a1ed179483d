/*
 * Wraps the SDK's IProjection to convert between screen points and RVLatLng coordinates and to
 * read the visible region. RV model objects are unwrapped to SDK nodes on the way in, and SDK
 * results are wrapped on the way out. A null SDK node, a null input or a null SDK result gives
 * null rather than an exception.
 */
package com.alibaba.ariver.commonability.map.sdk.api;

import android.graphics.Point;

import com.alibaba.ariver.commonability.map.sdk.api.model.ILatLng;
import com.alibaba.ariver.commonability.map.sdk.api.model.IVisibleRegion;
import com.alibaba.ariver.commonability.map.sdk.api.model.RVLatLng;
import com.alibaba.ariver.commonability.map.sdk.api.model.RVVisibleRegion;
import com.alibaba.ariver.kernel.common.utils.RVLogger;
import com.alipay.mobile.framework.MpaasClassInfo;

/**
 * class for obtaining projection parameter information
 */
@MpaasClassInfo(ExportJarName = "unknown",
    Level = "product",
    Product = ":com-alibaba-ariver-commonability")
public class RVProjection extends RVMapSDKNode<IProjection> {

    private static final String TAG = "RVProjection";

    /**
     * A null node is kept and only logged, so the object still exists and every method then
     * returns null.
     */
    public RVProjection(IProjection sdkNode) {
        super(sdkNode, sdkNode);
        if (mSDKNode == null) {
            RVLogger.w(TAG, "sdk node is null");
        }
    }

    /**
     * Passes the SDK node held inside latLng to the projection, not the wrapper itself.
     */
    public Point toScreenLocation(RVLatLng latLng) {
        Point point = null;
        if (mSDKNode != null && latLng != null) {
            point = mSDKNode.toScreenLocation(latLng.getSDKNode());
        }
        return point;
    }

    public RVLatLng fromScreenLocation(Point point) {
        RVLatLng result = null;
        if (mSDKNode != null && point != null) {
            ILatLng latLng = mSDKNode.fromScreenLocation(point);
            if (latLng != null) {
                result = new RVLatLng(latLng);
            }
        }
        return result;
    }

    public RVVisibleRegion getVisibleRegion() {
        RVVisibleRegion result = null;
        if (mSDKNode != null) {
            IVisibleRegion region = mSDKNode.getVisibleRegion();
            if (region != null) {
                result = new RVVisibleRegion(region);
            }
        }
        return result;
    }

}
