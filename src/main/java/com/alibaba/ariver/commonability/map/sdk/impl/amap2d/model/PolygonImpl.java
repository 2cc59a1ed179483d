/*
 * Exposes an AMap 2D SDK Polygon through the IPolygon interface, forwarding removal, visibility,
 * point, stroke, fill and z-index changes. Each method skips its work when no polygon is wrapped,
 * and isVisible then reports false.
 */
package com.alibaba.ariver.commonability.map.sdk.impl.amap2d.model;

import com.alibaba.ariver.commonability.map.sdk.api.model.ILatLng;
import com.alibaba.ariver.commonability.map.sdk.api.model.IPolygon;
import com.alibaba.ariver.commonability.map.sdk.impl.amap2d.AMap2DSDKNode;
import com.alipay.mobile.framework.MpaasClassInfo;
import com.amap.api.maps2d.model.Polygon;

import java.util.ArrayList;
import java.util.List;

@MpaasClassInfo(ExportJarName = "unknown", Level = "product", Product = ":com-alibaba-ariver-commonability")
public class PolygonImpl extends AMap2DSDKNode<Polygon> implements IPolygon<Polygon> {
    public PolygonImpl(Polygon polygon) {
        super(polygon);
    }

    @Override
    public void remove() {
        if (mSDKNode != null) {
            mSDKNode.remove();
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
    public void setPoints(List<ILatLng> iLatLngList) {
        if (null != iLatLngList && null != mSDKNode) {
            // Converts the framework points back to SDK objects by taking each one's getSDKNode()
            // in list order, then replaces the polygon's vertices with that list. For example,
            // points [A, B, C] become [A.getSDKNode(), B.getSDKNode(), C.getSDKNode()]. A null
            // list leaves the outline as it was.
            List latLngNode = new ArrayList<>();
            for (ILatLng point : iLatLngList) {
                latLngNode.add(point.getSDKNode());
            }
            mSDKNode.setPoints(latLngNode);
        }
    }

    @Override
    public void setStrokeWidth(float strokeWidth) {
        if (null != mSDKNode) {
            mSDKNode.setStrokeWidth(strokeWidth);
        }
    }

    @Override
    public void setStrokeColor(int strokeColor) {
        if (null != mSDKNode) {
            mSDKNode.setStrokeColor(strokeColor);
        }
    }

    @Override
    public void setFillColor(int fillColor) {
        if (null != mSDKNode) {
            mSDKNode.setFillColor(fillColor);
        }
    }

    @Override
    public void setZIndex(float zIndex) {
        if (null != mSDKNode) {
            mSDKNode.setZIndex(zIndex);
        }
    }
}
