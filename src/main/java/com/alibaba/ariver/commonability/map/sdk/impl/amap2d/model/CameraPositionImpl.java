/*
 * Presents an SDK CameraPosition through ICameraPosition. It either wraps an existing position or
 * builds a new one from a wrapped LatLng and three floats. The getters read the SDK's public
 * fields directly, and they return null, 0f or false when no position is wrapped.
 */
package com.alibaba.ariver.commonability.map.sdk.impl.amap2d.model;

import com.alibaba.ariver.commonability.map.sdk.api.model.ICameraPosition;
import com.alibaba.ariver.commonability.map.sdk.api.model.ILatLng;
import com.alibaba.ariver.commonability.map.sdk.impl.amap2d.AMap2DSDKNode;
import com.alipay.mobile.framework.MpaasClassInfo;
import com.amap.api.maps2d.model.CameraPosition;
import com.amap.api.maps2d.model.LatLng;

@MpaasClassInfo(ExportJarName = "unknown", Level = "product", Product = ":com-alibaba-ariver-commonability")
public class CameraPositionImpl extends AMap2DSDKNode<CameraPosition> implements ICameraPosition<CameraPosition>{

    public CameraPositionImpl(CameraPosition mSDKNode) {
        super(mSDKNode);
    }

    /**
     * Unwraps the target with getSDKNode and builds a fresh SDK CameraPosition from it. A null
     * target throws NullPointerException here, because getSDKNode is called on it without a check.
     */
    public CameraPositionImpl(ILatLng<LatLng> target, float zoom, float tilt,
                              float bearing) {
        super(new CameraPosition(target.getSDKNode(), zoom, tilt, bearing));
    }

    @Override
    public ILatLng target() {
        // Each call creates a new LatLngImpl around the same SDK LatLng, so repeated calls return
        // distinct wrapper objects. Returns null if either the position or its target is missing.
        return mSDKNode != null && mSDKNode.target != null ? new LatLngImpl(mSDKNode.target) : null;
    }

    @Override
    public float zoom() {
        // Returns 0f when no position is wrapped, the same value a real zoom of 0 would give.
        return mSDKNode != null ? mSDKNode.zoom : 0f;
    }

    @Override
    public float tilt() {
        return mSDKNode != null ? mSDKNode.tilt : 0f;
    }

    @Override
    public float bearing() {
        return mSDKNode != null ? mSDKNode.bearing : 0f;
    }

    @Override
    public boolean isAbroad() {
        // Reads the SDK's isAbroad field. Returns false when no position is wrapped.
        return mSDKNode != null ? mSDKNode.isAbroad : false;
    }
}
