/*
 * Chainable options for drawing a circle, backed by an SDK options object made by the factory for
 * the given context. Each setter forwards to that object when it exists and otherwise does
 * nothing, and every setter returns this so calls can be chained.
 */
package com.alibaba.ariver.commonability.map.sdk.api.model;

import com.alibaba.ariver.commonability.map.api.sdk.MapSDKManager;
import com.alibaba.ariver.commonability.map.sdk.api.IMapSDKFactory;
import com.alibaba.ariver.commonability.map.sdk.api.RVMapSDKNode;
import com.alibaba.ariver.commonability.map.sdk.utils.MapSDKContext;
import com.alibaba.ariver.kernel.common.utils.RVLogger;
import com.alipay.mobile.framework.MpaasClassInfo;

@MpaasClassInfo(ExportJarName = "unknown", Level = "product", Product = ":com-alibaba-ariver-commonability")
public class RVCircleOptions extends RVMapSDKNode<ICircleOptions> {

    private static final String TAG = "RVCircleOptions";

    /**
     * With a null context no factory is asked and mSDKNode stays unset, so later setters are
     * silently ignored.
     */
    public RVCircleOptions(MapSDKContext sdkContext) {
        super(sdkContext);
        if (sdkContext == null) {
            RVLogger.w(TAG, "sdk context is null for default");
        } else {
            IMapSDKFactory factory = MapSDKManager.INSTANCE.getFactoryByContext(sdkContext);
            mSDKNode = factory != null ? factory.newCircleOptions() : null;
        }
    }

    /**
     * A null latLng is skipped, so the center already set stays unchanged.
     */
    public RVCircleOptions center(RVLatLng latLng) {
        if (mSDKNode != null && latLng != null) {
            mSDKNode.center(latLng.getSDKNode());
        }
        return this;
    }

    /**
     * The radius is passed through unchanged; no range check is made here.
     */
    public RVCircleOptions radius(double radius) {
        if (mSDKNode != null) {
            mSDKNode.radius(radius);
        }
        return this;
    }

    public RVCircleOptions strokeWidth(float width) {
        if (mSDKNode != null) {
            mSDKNode.strokeWidth(width);
        }
        return this;
    }

    public RVCircleOptions strokeColor(int color) {
        if (mSDKNode != null) {
            mSDKNode.strokeColor(color);
        }
        return this;
    }

    public RVCircleOptions fillColor(int color) {
        if (mSDKNode != null) {
            mSDKNode.fillColor(color);
        }
        return this;
    }

}
