/*
 * Wraps an SDK LatLng behind ILatLng. It accepts either an existing SDK point or two doubles that
 * become a new one. The getters read the SDK's public fields and fall back to 0.0 when nothing is
 * wrapped.
 */
package com.alibaba.ariver.commonability.map.sdk.impl.amap2d.model;

import com.alibaba.ariver.commonability.map.sdk.api.model.ILatLng;
import com.alibaba.ariver.commonability.map.sdk.impl.amap2d.AMap2DSDKNode;
import com.alipay.mobile.framework.MpaasClassInfo;
import com.amap.api.maps2d.model.LatLng;

@MpaasClassInfo(ExportJarName = "unknown", Level = "product", Product = ":com-alibaba-ariver-commonability")
public class LatLngImpl extends AMap2DSDKNode<LatLng> implements ILatLng<LatLng>{

    public LatLngImpl(LatLng mSDKNode) {
        super(mSDKNode);
    }

    public LatLngImpl(double latitude, double longitude) {
        // Builds the SDK LatLng straight from the two doubles; no range check is done here.
        super(new LatLng(latitude, longitude));
    }

    @Override
    public double latitude() {
        // Returns 0.0 when no point is wrapped. That is also a real latitude (the equator), so it
        // cannot signal that the point is absent.
        return mSDKNode != null ? mSDKNode.latitude : 0.0;
    }

    @Override
    public double longitude() {
        // Uses the same 0.0 fallback as latitude, and 0.0 is equally a real longitude.
        return mSDKNode != null ? mSDKNode.longitude : 0.0;
    }

}
