/*
 * Exposes a web SDK CameraPosition through the shared camera interface. It can wrap an existing
 * node, or build one from a wrapped LatLng plus zoom, tilt and bearing.
 */
package com.alibaba.ariver.commonability.map.sdk.impl.web.model;

import com.alibaba.ariver.commonability.map.sdk.api.model.ICameraPosition;
import com.alibaba.ariver.commonability.map.sdk.api.model.ILatLng;
import com.alibaba.ariver.commonability.map.sdk.impl.web.WebMapSDKNode;
import com.alipay.mobile.framework.MpaasClassInfo;
import com.alipay.mobile.map.web.model.CameraPosition;
import com.alipay.mobile.map.web.model.LatLng;

@MpaasClassInfo(ExportJarName = "unknown", Level = "product", Product = ":com-alibaba-ariver-commonability")
public class CameraPositionImpl extends WebMapSDKNode<CameraPosition> implements ICameraPosition<CameraPosition> {
    public CameraPositionImpl(CameraPosition sdkNode) {
        super(sdkNode);
    }

    /**
     * latLng must not be null. Its SDK node goes into the new CameraPosition as is, alongside the
     * three float values.
     */
    public CameraPositionImpl(ILatLng<LatLng> latLng, float zoom, float tilt, float bearing) {
        super(new CameraPosition(latLng.getSDKNode(), zoom, tilt, bearing));
    }

    public ILatLng target() {
        // Each call makes a new LatLngImpl around the node's target. A missing node or target
        // gives null.
        return mSDKNode != null && mSDKNode.target != null ? new LatLngImpl(mSDKNode.target) : null;
    }

    public float zoom() {
        // With no node wrapped, zoom, tilt and bearing read 0 and isAbroad reads false, so a 0 can
        // mean either a real value or no node.
        return mSDKNode != null ? mSDKNode.zoom : 0;
    }

    public float tilt() {
        return mSDKNode != null ? mSDKNode.tilt : 0;
    }

    public float bearing() {
        return mSDKNode != null ? mSDKNode.bearing : 0;
    }

    public boolean isAbroad() {
        return mSDKNode != null ? mSDKNode.isAbroad : false;
    }
}
