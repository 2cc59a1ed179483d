/*
 * Read-only view of an AMap CameraPosition exposing its target, zoom, tilt, bearing and abroad
 * flag. It either wraps an existing SDK position or builds one from an ILatLng and three floats.
 * Each getter falls back to null, 0 or false when no SDK object is held.
 */
package com.alibaba.ariver.commonability.map.sdk.impl.amap3d.model;

import com.alibaba.ariver.commonability.map.sdk.api.model.ICameraPosition;
import com.alibaba.ariver.commonability.map.sdk.api.model.ILatLng;
import com.alibaba.ariver.commonability.map.sdk.impl.amap3d.AMap3DSDKNode;
import com.alipay.mobile.framework.MpaasClassInfo;
import com.amap.api.maps.model.CameraPosition;
import com.amap.api.maps.model.LatLng;

@MpaasClassInfo(ExportJarName = "unknown", Level = "product", Product = ":com-alibaba-ariver-commonability")
public class CameraPositionImpl extends AMap3DSDKNode<CameraPosition> implements ICameraPosition<CameraPosition> {

    public CameraPositionImpl(CameraPosition sdkNode) {
        super(sdkNode);
    }

    public CameraPositionImpl(ILatLng<LatLng> target, float zoom, float tilt, float bearing) {
        // target must be non-null because getSDKNode is called on it directly.
        super(new CameraPosition(target.getSDKNode(), zoom, tilt, bearing));
    }


    @Override
    public ILatLng target() {
        // A new LatLngImpl is created on each call, so two calls return distinct wrappers for the
        // same point.
        return mSDKNode != null && mSDKNode.target != null ? new LatLngImpl(mSDKNode.target) : null;
    }

    @Override
    public float zoom() {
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
        return mSDKNode != null ? mSDKNode.isAbroad : false;
    }

}
