/*
 * Builds SDK CircleOptions through ICircleOptions. The constructor always creates a fresh
 * CircleOptions, so mSDKNode is never null and the setters call it without checks. Every setter
 * returns this, so calls can be chained, for example new
 * CircleOptionsImpl().center(p).radius(50).fillColor(c).
 */
package com.alibaba.ariver.commonability.map.sdk.impl.amap2d.model;

import com.alibaba.ariver.commonability.map.sdk.api.model.ICircleOptions;
import com.alibaba.ariver.commonability.map.sdk.api.model.ILatLng;
import com.alibaba.ariver.commonability.map.sdk.impl.amap2d.AMap2DSDKNode;
import com.alipay.mobile.framework.MpaasClassInfo;
import com.amap.api.maps2d.model.CircleOptions;
import com.amap.api.maps2d.model.LatLng;

@MpaasClassInfo(ExportJarName = "unknown", Level = "product", Product = ":com-alibaba-ariver-commonability")
public class CircleOptionsImpl extends AMap2DSDKNode<CircleOptions> implements ICircleOptions<CircleOptions>{

    public CircleOptionsImpl() {
        super(new CircleOptions());
    }

    @Override
    public ICircleOptions<CircleOptions> center(ILatLng latLng) {
        // A null point, or one whose wrapped object is not an SDK LatLng, is skipped silently and
        // leaves the center unchanged.
        if (latLng != null) {
            Object sdkNode = latLng.getSDKNode();
            if (sdkNode instanceof LatLng) {
                mSDKNode.center((LatLng)sdkNode);
            }
        }
        return this;
    }

    @Override
    public ICircleOptions<CircleOptions> radius(double radius) {
        // The radius is forwarded as given; there is no range check here.
        mSDKNode.radius(radius);
        return this;
    }

    @Override
    public ICircleOptions<CircleOptions> strokeWidth(float strokeWidth) {
        mSDKNode.strokeWidth(strokeWidth);
        return this;
    }

    @Override
    public ICircleOptions strokeColor(int strokeColor) {
        // The colour int is passed through unchanged. This setter and fillColor return the raw
        // ICircleOptions type, but still return this.
        mSDKNode.strokeColor(strokeColor);
        return this;
    }

    @Override
    public ICircleOptions fillColor(int fillColor) {
        mSDKNode.fillColor(fillColor);
        return this;
    }
}
