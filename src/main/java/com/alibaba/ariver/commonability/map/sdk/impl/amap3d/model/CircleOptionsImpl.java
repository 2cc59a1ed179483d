/*
 * Builder for circle options. It creates a fresh SDK CircleOptions, forwards the centre, radius,
 * stroke and fill settings to it, and returns itself so calls can be chained.
 */
package com.alibaba.ariver.commonability.map.sdk.impl.amap3d.model;

import com.alibaba.ariver.commonability.map.sdk.api.model.ICircleOptions;
import com.alibaba.ariver.commonability.map.sdk.api.model.ILatLng;
import com.alibaba.ariver.commonability.map.sdk.impl.amap3d.AMap3DSDKNode;
import com.alipay.mobile.framework.MpaasClassInfo;
import com.amap.api.maps.model.CircleOptions;
import com.amap.api.maps.model.LatLng;

@MpaasClassInfo(ExportJarName = "unknown", Level = "product", Product = ":com-alibaba-ariver-commonability")
public class CircleOptionsImpl extends AMap3DSDKNode<CircleOptions> implements ICircleOptions<CircleOptions> {

    public CircleOptionsImpl() {
        super(new CircleOptions());
    }

    @Override
    public ICircleOptions<CircleOptions> center(ILatLng latLng) {
        // A null point, or one whose SDK node is not an AMap LatLng, is ignored and any earlier
        // centre stays in place.
        if (latLng != null) {
            Object object = latLng.getSDKNode();
            if (object instanceof LatLng) {
                mSDKNode.center((LatLng) object);
            }
        }
        return this;
    }

    @Override
    public ICircleOptions<CircleOptions> radius(double radius) {
        // The value is passed on unchecked, so any range rules are left to the SDK.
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
        // Colour ints are forwarded as given, with no conversion here.
        mSDKNode.strokeColor(strokeColor);
        return this;
    }

    @Override
    public ICircleOptions fillColor(int color) {
        mSDKNode.fillColor(color);
        return this;
    }

}
