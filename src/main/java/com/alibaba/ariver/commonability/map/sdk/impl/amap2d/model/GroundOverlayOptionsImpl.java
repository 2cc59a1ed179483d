/*
 * Builds SDK GroundOverlayOptions through IGroundOverlayOptions. The constructor creates a fresh
 * options object, so mSDKNode is never null and the setters call it directly. Every setter returns
 * this for chaining. The image and bounds setters unwrap their arguments and skip anything that
 * does not wrap the matching SDK type, leaving that option unset instead of throwing.
 */
package com.alibaba.ariver.commonability.map.sdk.impl.amap2d.model;

import com.alibaba.ariver.commonability.map.sdk.api.model.IBitmapDescriptor;
import com.alibaba.ariver.commonability.map.sdk.api.model.IGroundOverlayOptions;
import com.alibaba.ariver.commonability.map.sdk.api.model.ILatLngBounds;
import com.alibaba.ariver.commonability.map.sdk.impl.amap2d.AMap2DSDKNode;
import com.alipay.mobile.framework.MpaasClassInfo;
import com.amap.api.maps2d.model.BitmapDescriptor;
import com.amap.api.maps2d.model.GroundOverlayOptions;
import com.amap.api.maps2d.model.LatLngBounds;

@MpaasClassInfo(ExportJarName = "unknown", Level = "product", Product = ":com-alibaba-ariver-commonability")
public class GroundOverlayOptionsImpl extends AMap2DSDKNode<GroundOverlayOptions> implements IGroundOverlayOptions<GroundOverlayOptions>{

    public GroundOverlayOptionsImpl() {
        super(new GroundOverlayOptions());
    }

    @Override
    public IGroundOverlayOptions<GroundOverlayOptions> anchor(float anchorU, float anchorV) {
        // Both anchor values are passed through unchanged; there are no range checks here.
        mSDKNode.anchor(anchorU, anchorV);
        return this;
    }

    @Override
    public IGroundOverlayOptions<GroundOverlayOptions> bearing(float bearing) {
        // The bearing is forwarded as given, with no normalisation.
        mSDKNode.bearing(bearing);
        return this;
    }

    @Override
    public IGroundOverlayOptions<GroundOverlayOptions> zIndex(float zIndex) {
        // The z-index is forwarded as given.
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
        // The transparency is passed through as given; any valid range is enforced only by the
        // SDK, if at all.
        mSDKNode.transparency(transparency);
        return this;
    }

    @Override
    public IGroundOverlayOptions<GroundOverlayOptions> image(IBitmapDescriptor iBitmapDescriptor) {
        // A null descriptor, or one not wrapping an SDK BitmapDescriptor, is ignored, and the
        // image option stays as it was.
        if (iBitmapDescriptor != null) {
            Object sdkNode = iBitmapDescriptor.getSDKNode();
            if (sdkNode instanceof BitmapDescriptor) {
                mSDKNode.image((BitmapDescriptor)sdkNode);
            }
        }
        return this;
    }

    @Override
    public IGroundOverlayOptions<GroundOverlayOptions> positionFromBounds(ILatLngBounds iLatLngBounds) {
        // The bounds are applied only when they wrap an SDK LatLngBounds. A null or foreign object
        // leaves the position unset.
        if (iLatLngBounds != null) {
            Object sdkNode = iLatLngBounds.getSDKNode();
            if (sdkNode instanceof LatLngBounds) {
                mSDKNode.positionFromBounds((LatLngBounds) sdkNode);
            }
        }
        return this;
    }
}
