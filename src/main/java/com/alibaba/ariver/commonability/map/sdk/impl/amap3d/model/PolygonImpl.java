/*
 * Adapts a drawn AMap Polygon to IPolygon, forwarding visibility, styling, z-order, point
 * replacement and removal to the wrapped shape. Each call is skipped when there is no polygon, and
 * isVisible then reports false.
 */
package com.alibaba.ariver.commonability.map.sdk.impl.amap3d.model;

import com.alibaba.ariver.commonability.map.sdk.api.model.ILatLng;
import com.alibaba.ariver.commonability.map.sdk.api.model.IPolygon;
import com.alibaba.ariver.commonability.map.sdk.impl.amap3d.AMap3DSDKNode;
import com.alipay.mobile.framework.MpaasClassInfo;
import com.amap.api.maps.model.Polygon;

import java.util.ArrayList;
import java.util.List;

@MpaasClassInfo(ExportJarName = "unknown", Level = "product", Product = ":com-alibaba-ariver-commonability")
public class PolygonImpl
        extends AMap3DSDKNode<Polygon>
        implements IPolygon<Polygon>{

    public PolygonImpl(Polygon polygon) {
        super(polygon);
    }

    @Override
    public void remove() {
        if (null != mSDKNode){
            mSDKNode.remove();
        }
    }

    @Override
    public void setVisible(boolean visible) {
        if (null != mSDKNode){
            mSDKNode.setVisible(visible);
        }
    }

    @Override
    public boolean isVisible() {
        return null != mSDKNode ? mSDKNode.isVisible() : false;
    }

    @Override
    public void setPoints(List<ILatLng> points) {
        // Nothing happens for a null list, but an empty list is still converted and passed on.
        if (null != points && null != mSDKNode){
            // This is a raw List: each point's getSDKNode result is copied in order with no
            // instanceof check, unlike the options builders, so the polygon receives exactly what
            // the wrappers hold.
            List latLngs = new ArrayList<>();
            for (ILatLng latLng : points){
                latLngs.add(latLng.getSDKNode());
            }

            mSDKNode.setPoints(latLngs);
        }
    }

    @Override
    public void setStrokeWidth(float width) {
        if (null != mSDKNode){
            mSDKNode.setStrokeWidth(width);
        }
    }

    @Override
    public void setStrokeColor(int color) {
        if (null != mSDKNode){
            mSDKNode.setStrokeColor(color);
        }
    }

    @Override
    public void setFillColor(int color) {
        if (null != mSDKNode){
            mSDKNode.setFillColor(color);
        }
    }

    @Override
    public void setZIndex(float zIndex) {
        if (null != mSDKNode){
            mSDKNode.setZIndex(zIndex);
        }
    }
}
