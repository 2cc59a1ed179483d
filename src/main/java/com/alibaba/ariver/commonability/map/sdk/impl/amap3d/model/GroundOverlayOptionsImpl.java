/*
 * Builder for ground overlay options. It owns a new SDK GroundOverlayOptions, forwards anchor,
 * bearing, zIndex, visibility, transparency, image and bounds to it, and returns itself for
 * chaining. Image and bounds arrive as wrapper interfaces, so each is unwrapped and type-checked
 * before it is forwarded. A null or non-AMap wrapper is dropped silently and the earlier value
 * stays.
 */
package com.alibaba.ariver.commonability.map.sdk.impl.amap3d.model;

import com.alibaba.ariver.commonability.map.sdk.api.model.IBitmapDescriptor;
import com.alibaba.ariver.commonability.map.sdk.api.model.IGroundOverlayOptions;
import com.alibaba.ariver.commonability.map.sdk.api.model.ILatLngBounds;
import com.alibaba.ariver.commonability.map.sdk.impl.amap3d.AMap3DSDKNode;
import com.alipay.mobile.framework.MpaasClassInfo;
import com.amap.api.maps.model.BitmapDescriptor;
import com.amap.api.maps.model.GroundOverlayOptions;
import com.amap.api.maps.model.LatLngBounds;

@MpaasClassInfo(ExportJarName = "unknown", Level = "product", Product = ":com-alibaba-ariver-commonability")
public class GroundOverlayOptionsImpl extends AMap3DSDKNode<GroundOverlayOptions>
        implements IGroundOverlayOptions<GroundOverlayOptions> {

    public GroundOverlayOptionsImpl() {
        super(new GroundOverlayOptions());
    }

    @Override
    public IGroundOverlayOptions<GroundOverlayOptions> anchor(float anchorU, float anchorV) {
        // Both anchor fractions are forwarded unchanged, without any clamping here.
        mSDKNode.anchor(anchorU, anchorV);
        return this;
    }

    @Override
    public IGroundOverlayOptions<GroundOverlayOptions> bearing(float bearing) {
        mSDKNode.bearing(bearing);
        return this;
    }

    @Override
    public IGroundOverlayOptions<GroundOverlayOptions> zIndex(float zIndex) {
        mSDKNode.zIndex(zIndex);
        return this;
    }

    @Override
    public IGroundOverlayOptions<GroundOverlayOptions> visible(boolean visible) {
        mSDKNode.visible(visible);
        return this;
    }

    @Override
    public IGroundOverlayOptions<GroundOverlayOptions> transparency(float transparency) {
        // Transparency is forwarded without a range check.
        mSDKNode.transparency(transparency);
        return this;
    }

    @Override
    public IGroundOverlayOptions<GroundOverlayOptions> image(IBitmapDescriptor image) {
        // Without this guard, a null image would throw when getSDKNode is called.
        if (image != null) {
            Object object = image.getSDKNode();
            if (object instanceof BitmapDescriptor) {
                mSDKNode.image((BitmapDescriptor) object);
            }
        }
        return this;
    }

    @Override
    public IGroundOverlayOptions<GroundOverlayOptions> positionFromBounds(ILatLngBounds bounds) {
        // Bounds are the only way this builder sets the overlay's position, so a dropped bounds
        // leaves it without one unless it was set before.
        if (bounds != null) {
            Object object = bounds.getSDKNode();
            if (object instanceof LatLngBounds) {
                mSDKNode.positionFromBounds((LatLngBounds) object);
            }
        }
        return this;
    }

}
