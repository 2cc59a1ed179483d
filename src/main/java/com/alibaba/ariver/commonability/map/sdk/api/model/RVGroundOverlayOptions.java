/*
 * Chainable options for placing an image on the ground, backed by an SDK options object made by
 * the factory found for the given context. It sets anchor, bearing, z-order, visibility,
 * transparency, the image and the bounds it covers. Each setter forwards only when an SDK object
 * exists, skips null image or bounds arguments, and returns this either way.
 */
package com.alibaba.ariver.commonability.map.sdk.api.model;

import com.alibaba.ariver.commonability.map.api.sdk.MapSDKManager;
import com.alibaba.ariver.commonability.map.sdk.api.IMapSDKFactory;
import com.alibaba.ariver.commonability.map.sdk.api.RVMapSDKNode;
import com.alibaba.ariver.commonability.map.sdk.utils.MapSDKContext;
import com.alibaba.ariver.kernel.common.utils.RVLogger;
import com.alipay.mobile.framework.MpaasClassInfo;

@MpaasClassInfo(ExportJarName = "unknown", Level = "product", Product = ":com-alibaba-ariver-commonability")
public class RVGroundOverlayOptions extends RVMapSDKNode<IGroundOverlayOptions> {

    private static final String TAG = "RVGroundOverlayOptions";

    /**
     * With a null context no SDK options object is made, so all setters later do nothing.
     */
    public RVGroundOverlayOptions(MapSDKContext sdkContext) {
        super(sdkContext);
        if (sdkContext == null) {
            RVLogger.w(TAG, "sdk context is null for default");
        } else {
            IMapSDKFactory factory = MapSDKManager.INSTANCE.getFactoryByContext(sdkContext);
            mSDKNode = factory != null ? factory.newGroundOverlayOptions() : null;
        }
    }

    /**
     * Both anchor values are passed through unchanged, with no range check here.
     */
    public RVGroundOverlayOptions anchor(float anchorU, float anchorV) {
        if (mSDKNode != null) {
            mSDKNode.anchor(anchorU, anchorV);
        }
        return this;
    }

    public RVGroundOverlayOptions bearing(float bearing) {
        if (mSDKNode != null) {
            mSDKNode.bearing(bearing);
        }
        return this;
    }

    public RVGroundOverlayOptions zIndex(float zIndex) {
        if (mSDKNode != null) {
            mSDKNode.zIndex(zIndex);
        }
        return this;
    }

    public RVGroundOverlayOptions visible(boolean visible) {
        if (mSDKNode != null) {
            mSDKNode.visible(visible);
        }
        return this;
    }

    /**
     * The transparency value goes to the SDK without a range check.
     */
    public RVGroundOverlayOptions transparency(float transparency) {
        if (mSDKNode != null) {
            mSDKNode.transparency(transparency);
        }
        return this;
    }

    /**
     * Only the SDK descriptor inside the wrapper is passed on; a null wrapper keeps the image
     * already set.
     */
    public RVGroundOverlayOptions image(RVBitmapDescriptor image) {
        if (mSDKNode != null && image != null) {
            mSDKNode.image(image.getSDKNode());
        }
        return this;
    }

    /**
     * A null bounds is skipped, so the position already set stays unchanged.
     */
    public RVGroundOverlayOptions positionFromBounds(RVLatLngBounds bounds) {
        if (mSDKNode != null && bounds != null) {
            mSDKNode.positionFromBounds(bounds.getSDKNode());
        }
        return this;
    }

}
