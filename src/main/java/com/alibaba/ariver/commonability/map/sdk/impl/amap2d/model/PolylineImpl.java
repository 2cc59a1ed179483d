/*
 * Adapts an AMap 2D SDK Polyline to IPolyline, converting points in both directions between the
 * framework's ILatLng wrappers and SDK LatLng objects. getPoints builds a new list of LatLngImpl
 * wrappers, and setPoints unwraps the wrappers through getSDKNode before replacing the line's
 * points. Every method tolerates a missing polyline. setCustomTexture only logs a warning.
 */
package com.alibaba.ariver.commonability.map.sdk.impl.amap2d.model;

import com.alibaba.ariver.commonability.map.sdk.api.model.IBitmapDescriptor;
import com.alibaba.ariver.commonability.map.sdk.api.model.ILatLng;
import com.alibaba.ariver.commonability.map.sdk.api.model.IPolyline;
import com.alibaba.ariver.commonability.map.sdk.impl.amap2d.AMap2DSDKNode;
import com.alibaba.ariver.kernel.common.utils.RVLogger;
import com.alipay.mobile.framework.MpaasClassInfo;
import com.amap.api.maps2d.model.LatLng;
import com.amap.api.maps2d.model.Polyline;

import java.util.ArrayList;
import java.util.List;

@MpaasClassInfo(ExportJarName = "unknown", Level = "product", Product = ":com-alibaba-ariver-commonability")
public class PolylineImpl extends AMap2DSDKNode<Polyline> implements IPolyline<Polyline> {
    private static final String TAG = "PolylineImpl";
    public PolylineImpl(Polyline polyline) {
        super(polyline);
    }

    @Override
    public void remove() {
        if (mSDKNode != null) {
            mSDKNode.remove();
        }
    }

    @Override
    public List<ILatLng> getPoints() {
        // Always returns a new list, empty when no polyline is wrapped or the SDK returns null.
        // Null points are dropped, so SDK points [p1, null, p2] yield two wrappers.
        List<ILatLng> iLatLngList = new ArrayList<ILatLng>();
        if (null != mSDKNode) {
            List<LatLng> latLngList = mSDKNode.getPoints();
            if (null != latLngList) {
                for (LatLng point : latLngList) {
                    if (null != point) {
                        iLatLngList.add(new LatLngImpl(point));
                    }
                }
            }
        }
        return iLatLngList;
    }

    @Override
    public void setPoints(List<ILatLng> iLatLngList) {
        if (null != mSDKNode && null != iLatLngList) {
            // Each point's getSDKNode() result is passed through in order without a type check,
            // then the SDK replaces the whole line. A null list changes nothing.
            List latLngList = new ArrayList<>();
            for (ILatLng point : iLatLngList) {
                latLngList.add(point.getSDKNode());
            }
            mSDKNode.setPoints(latLngList);
        }
    }

    @Override
    public void setVisible(boolean visible) {
        if (mSDKNode != null) {
            mSDKNode.setVisible(visible);
        }
    }

    @Override
    public boolean isVisible() {
        return mSDKNode != null ? mSDKNode.isVisible() : false;
    }

    @Override
    public void setCustomTexture(IBitmapDescriptor iBitmapDescriptor) {
        // Only logs a warning; the descriptor is ignored and the line's appearance stays as it
        // was.
        RVLogger.w(TAG, "setCustomTexture is not found");
    }
}
