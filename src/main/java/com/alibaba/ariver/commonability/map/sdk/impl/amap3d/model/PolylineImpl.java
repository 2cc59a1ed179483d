/*
 * Adapts a drawn AMap Polyline to IPolyline. Points move in both directions: getPoints rewraps the
 * SDK's LatLng list into LatLngImpl objects, while setPoints unwraps neutral points into a raw
 * list for the Polyline. The other calls forward visibility, texture and removal, and each does
 * nothing when no polyline is wrapped.
 */
package com.alibaba.ariver.commonability.map.sdk.impl.amap3d.model;

import com.alibaba.ariver.commonability.map.sdk.api.model.IBitmapDescriptor;
import com.alibaba.ariver.commonability.map.sdk.api.model.ILatLng;
import com.alibaba.ariver.commonability.map.sdk.api.model.IPolyline;
import com.alibaba.ariver.commonability.map.sdk.impl.amap3d.AMap3DSDKNode;
import com.alipay.mobile.framework.MpaasClassInfo;
import com.amap.api.maps.model.BitmapDescriptor;
import com.amap.api.maps.model.LatLng;
import com.amap.api.maps.model.Polyline;

import java.util.ArrayList;
import java.util.List;

@MpaasClassInfo(ExportJarName = "unknown", Level = "product", Product = ":com-alibaba-ariver-commonability")
public class PolylineImpl
        extends AMap3DSDKNode<Polyline>
        implements IPolyline<Polyline>{

    public PolylineImpl(Polyline polyline) {
        super(polyline);
    }

    @Override
    public void remove() {
        if (null != mSDKNode){
            mSDKNode.remove();
        }
    }

    @Override
    public List<ILatLng> getPoints() {

        // Always returns a new list, which is empty when there is no polyline or no point list;
        // null points are dropped, so the size may be below the SDK's point count.
        List<ILatLng> lst = new ArrayList<>();

        if (null != mSDKNode) {
            List<LatLng> latLngs = mSDKNode.getPoints();
            if (null != latLngs){
                for (LatLng latLng : latLngs){
                    if (null != latLng)
                        lst.add(new LatLngImpl(latLng));
                }
            }
        }

        return lst;
    }

    @Override
    public void setPoints(List<ILatLng> points) {
        if (null != mSDKNode){
            if (null != points){
                // The raw List is built in order from each point's getSDKNode with no type check,
                // unlike setCustomTexture, which only accepts an AMap BitmapDescriptor; a null
                // list leaves the points unchanged.
                List latLngs = new ArrayList<>();
                for (ILatLng latLng : points){
                    latLngs.add(latLng.getSDKNode());
                }

                mSDKNode.setPoints(latLngs);
            }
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
    public void setCustomTexture(IBitmapDescriptor descriptor) {
        if (null != mSDKNode && null != descriptor){
            Object object = descriptor.getSDKNode();

            if (object instanceof BitmapDescriptor)
                mSDKNode.setCustomTexture((BitmapDescriptor)object);
        }
    }
}
