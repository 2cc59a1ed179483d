/*
 * Builds a web SDK GroundOverlayOptions through the shared options interface. zIndex, visibility,
 * transparency, image and bounds go to the node created in the constructor. Anchor and bearing
 * have no web counterpart: they only log a warning and store nothing. Every setter returns this,
 * so a chain of calls continues past the unsupported ones.
 */
package com.alibaba.ariver.commonability.map.sdk.impl.web.model;

import com.alibaba.ariver.commonability.map.sdk.api.model.IBitmapDescriptor;
import com.alibaba.ariver.commonability.map.sdk.api.model.IGroundOverlayOptions;
import com.alibaba.ariver.commonability.map.sdk.api.model.ILatLngBounds;
import com.alibaba.ariver.commonability.map.sdk.impl.web.WebMapSDKNode;
import com.alibaba.ariver.kernel.common.utils.RVLogger;
import com.alipay.mobile.framework.MpaasClassInfo;
import com.alipay.mobile.map.web.model.BitmapDescriptor;
import com.alipay.mobile.map.web.model.GroundOverlayOptions;
import com.alipay.mobile.map.web.model.LatLngBounds;

@MpaasClassInfo(ExportJarName = "unknown", Level = "product", Product = ":com-alibaba-ariver-commonability")
public class GroundOverlayOptionsImpl extends WebMapSDKNode<GroundOverlayOptions> implements IGroundOverlayOptions<GroundOverlayOptions> {

    /**
     * Log tag for the warnings from the unsupported anchor and bearing setters.
     */
    private static final String TAG = "GroundOverlayOptionsImpl";

    public GroundOverlayOptionsImpl() {
        // The node is created here and never replaced, so the forwarding setters call it without
        // null checks.
        super(new GroundOverlayOptions());
    }

    @Override
    public IGroundOverlayOptions<GroundOverlayOptions> anchor(float u, float v) {
        // u and v are thrown away; the node never sees them.
        RVLogger.w(TAG, "anchor is not found");
        return this;
    }

    @Override
    public IGroundOverlayOptions<GroundOverlayOptions> bearing(float bearing) {
        // The bearing value is thrown away as well, so the overlay is not rotated by this call.
        RVLogger.w(TAG, "bearing is not found");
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
        mSDKNode.transparency(transparency);
        return this;
    }

    @Override
    public IGroundOverlayOptions<GroundOverlayOptions> image(IBitmapDescriptor image) {
        if (image != null) {
            Object bitmap = image.getSDKNode();
            // Images count only when backed by a web BitmapDescriptor. A null image or another
            // kind of descriptor is ignored with no warning, and any earlier image stays.
            if (bitmap instanceof BitmapDescriptor) {
                mSDKNode.image((BitmapDescriptor) bitmap);
            }
        }
        return this;
    }

    @Override
    public IGroundOverlayOptions<GroundOverlayOptions> positionFromBounds(ILatLngBounds latLngBounds) {
        if (latLngBounds != null) {
            Object bounds = latLngBounds.getSDKNode();
            // Bounds get the same type check: a null bounds or one not backed by a web
            // LatLngBounds leaves the position unchanged, and nothing is logged.
            if (bounds instanceof LatLngBounds) {
                mSDKNode.positionFromBounds((LatLngBounds) bounds);
            }
        }
        return this;
    }

}
