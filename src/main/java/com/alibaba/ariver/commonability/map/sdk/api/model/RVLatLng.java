/*
 * Wraps a latitude/longitude point of the map SDK named by a context, either around an existing
 * SDK point or by asking that SDK's factory to build one. Both getters read through the wrapped
 * point and return 0 when there is none, so a construction that failed shows as (0.0, 0.0) rather
 * than throwing.
 */
package com.alibaba.ariver.commonability.map.sdk.api.model;

import com.alibaba.ariver.commonability.map.api.sdk.MapSDKManager;
import com.alibaba.ariver.commonability.map.sdk.api.IMapSDKFactory;
import com.alibaba.ariver.commonability.map.sdk.api.RVMapSDKNode;
import com.alibaba.ariver.commonability.map.sdk.utils.MapSDKContext;
import com.alibaba.ariver.kernel.common.utils.RVLogger;
import com.alipay.mobile.framework.MpaasClassInfo;

/**
 * A coordinate of the map SDK of its context.
 */
@MpaasClassInfo(ExportJarName = "unknown", Level = "product", Product = ":com-alibaba-ariver-commonability")
public class RVLatLng extends RVMapSDKNode<ILatLng> {

    private static final String TAG = "RVLatLng";

    public RVLatLng(ILatLng latLng) {
        super(latLng, latLng);
    }

    public RVLatLng(MapSDKContext context, double latitude, double longitude) {
        super(context);
        IMapSDKFactory factory = MapSDKManager.INSTANCE.getFactoryByContext(context);
        try {
            // With no factory for the context, mSDKNode is set to null. If newLatLng throws, the
            // throwable is only logged and no point is assigned.
            mSDKNode = factory != null ? factory.newLatLng(latitude, longitude) : null;
        } catch (Throwable e) {
            RVLogger.e(TAG, e);
        }
    }

    public double getLatitude() {
        return mSDKNode != null ? mSDKNode.latitude() : 0;
    }

    public double getLongitude() {
        return mSDKNode != null ? mSDKNode.longitude() : 0;
    }

    @Override
    public String toString() {
        return "RVLatLng(" + getLatitude() + ", " + getLongitude() + ")";
    }
}
