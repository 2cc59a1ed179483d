/*
 * Collects circle settings in a web SDK CircleOptions created by the constructor. Each setter
 * forwards its value to that node and returns this, so calls can be chained.
 */
package com.alibaba.ariver.commonability.map.sdk.impl.web.model;

import com.alibaba.ariver.commonability.map.sdk.api.model.ICircleOptions;
import com.alibaba.ariver.commonability.map.sdk.api.model.ILatLng;
import com.alibaba.ariver.commonability.map.sdk.impl.web.WebMapSDKNode;
import com.alipay.mobile.framework.MpaasClassInfo;
import com.alipay.mobile.map.web.model.CircleOptions;
import com.alipay.mobile.map.web.model.LatLng;

@MpaasClassInfo(ExportJarName = "unknown", Level = "product", Product = ":com-alibaba-ariver-commonability")
public class CircleOptionsImpl extends WebMapSDKNode<CircleOptions> implements ICircleOptions<CircleOptions> {
    public CircleOptionsImpl() {
        // The node is created here and never replaced, so the setters below use it without a null
        // check.
        super(new CircleOptions());
    }

    @Override
    public ICircleOptions<CircleOptions> center(ILatLng center) {
        if (center != null) {
            Object latLng = center.getSDKNode();
            // A null center, or one whose node is not a web LatLng, is skipped without notice,
            // leaving any center set earlier in place.
            if (latLng instanceof LatLng) {
                mSDKNode.center((LatLng) latLng);
            }
        }
        return this;
    }

    @Override
    public ICircleOptions<CircleOptions> radius(double radius) {
        // Radius, stroke and fill values pass through unchanged; their units and color format are
        // whatever CircleOptions expects.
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
        mSDKNode.strokeColor(strokeColor);
        return this;
    }

    @Override
    public ICircleOptions fillColor(int fillColor) {
        mSDKNode.fillColor(fillColor);
        return this;
    }
}
