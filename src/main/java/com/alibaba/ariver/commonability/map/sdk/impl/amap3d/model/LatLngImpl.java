/*
 * Wraps an AMap LatLng as ILatLng, either around an existing SDK point or built from a latitude
 * and a longitude.
 */
package com.alibaba.ariver.commonability.map.sdk.impl.amap3d.model;

import com.alibaba.ariver.commonability.map.sdk.api.model.ILatLng;
import com.alibaba.ariver.commonability.map.sdk.impl.amap3d.AMap3DSDKNode;
import com.alipay.mobile.framework.MpaasClassInfo;
import com.amap.api.maps.model.LatLng;

@MpaasClassInfo(ExportJarName = "unknown", Level = "product", Product = ":com-alibaba-ariver-commonability")
public class LatLngImpl extends AMap3DSDKNode<LatLng> implements ILatLng<LatLng> {

    public LatLngImpl(LatLng sdkNode) {
        super(sdkNode);
    }

    public LatLngImpl(double latitude, double longitude) {
        // The argument order is latitude first, matching the order passed to the SDK constructor.
        super(new LatLng(latitude, longitude));
    }

    @Override
    public double latitude() {
        // With no SDK point this returns 0, which cannot be told apart from a real point on the
        // equator.
        return mSDKNode != null ? mSDKNode.latitude : 0d;
    }

    @Override
    public double longitude() {
        // This returns 0 as well when no SDK point is held.
        return mSDKNode != null ? mSDKNode.longitude : 0d;
    }

}
