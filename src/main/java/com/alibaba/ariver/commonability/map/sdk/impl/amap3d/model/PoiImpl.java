/*
 * Read-only adapter over an AMap Poi: each getter forwards to the wrapped Poi and falls back to
 * null, or to 0 for describeContents, when no Poi is wrapped.
 */
package com.alibaba.ariver.commonability.map.sdk.impl.amap3d.model;

import com.alibaba.ariver.commonability.map.sdk.api.model.ILatLng;
import com.alibaba.ariver.commonability.map.sdk.api.model.IPoi;
import com.alibaba.ariver.commonability.map.sdk.impl.amap3d.AMap3DSDKNode;
import com.alipay.mobile.framework.MpaasClassInfo;
import com.amap.api.maps.model.LatLng;
import com.amap.api.maps.model.Poi;

@MpaasClassInfo(ExportJarName = "unknown", Level = "product", Product = ":com-alibaba-ariver-commonability")
public class PoiImpl
        extends AMap3DSDKNode<Poi>
        implements IPoi<Poi>{

    public PoiImpl(Poi poi) {
        super(poi);
    }

    @Override
    public String getName() {
        return null != mSDKNode ? mSDKNode.getName() : null;
    }

    @Override
    public ILatLng getCoordinate() {
        if (null != mSDKNode){
            // The coordinate comes back as a new LatLngImpl on every call, or as null when the Poi
            // has no coordinate or no Poi is wrapped.
            LatLng latLng = mSDKNode.getCoordinate();
            if (null != latLng)
                return new LatLngImpl(latLng);
        }

        return null;
    }

    @Override
    public String getPoiId() {
        return null != mSDKNode ? mSDKNode.getPoiId() : null;
    }

    @Override
    public int describeContents() {
        return null != mSDKNode ? mSDKNode.describeContents() : 0;
    }
}
