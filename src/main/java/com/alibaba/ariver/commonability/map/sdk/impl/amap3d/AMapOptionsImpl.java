/*
 * Wraps the 3D SDK's map options object behind the platform-neutral options interface. Each setter
 * forwards to the wrapped node when it is present and returns this, so calls can be chained. Each
 * getter reads the node back and falls back to 0, false or null when there is no node. Camera
 * positions are unwrapped on the way in and rewrapped in a new CameraPositionImpl on the way out.
 */
package com.alibaba.ariver.commonability.map.sdk.impl.amap3d;

import com.alibaba.ariver.commonability.map.sdk.api.IAMapOptions;
import com.alibaba.ariver.commonability.map.sdk.api.model.ICameraPosition;
import com.alibaba.ariver.commonability.map.sdk.impl.amap3d.model.CameraPositionImpl;
import com.alipay.mobile.framework.MpaasClassInfo;
import com.amap.api.maps.AMapOptions;
import com.amap.api.maps.model.CameraPosition;

@MpaasClassInfo(ExportJarName = "unknown", Level = "product", Product = ":com-alibaba-ariver-commonability")
public class AMapOptionsImpl extends AMap3DSDKNode<AMapOptions> implements IAMapOptions<AMapOptions> {
    /**
     * Creates a fresh SDK options object that carries the SDK's own defaults.
     */
    public AMapOptionsImpl() {
        super(new AMapOptions());
    }

    /**
     * Wraps existing options. With a null node every setter does nothing and every getter returns
     * its fallback value.
     */
    public AMapOptionsImpl(AMapOptions node) {
        super(node);
    }

    @Override
    public IAMapOptions<AMapOptions> logoPosition(int logoPosition) {
        if (mSDKNode != null) {
            mSDKNode.logoPosition(logoPosition);
        }
        return this;
    }

    @Override
    public IAMapOptions<AMapOptions> camera(ICameraPosition cameraPosition) {
        // A position whose node is not an SDK CameraPosition, such as one built for another map
        // SDK, is dropped without error, and the builder still returns this.
        if (mSDKNode != null && cameraPosition != null && cameraPosition.getSDKNode() instanceof CameraPosition) {
            mSDKNode.camera((CameraPosition) cameraPosition.getSDKNode());
        }
        return this;
    }

    @Override
    public IAMapOptions<AMapOptions> scaleControlsEnabled(boolean enabled) {
        if (mSDKNode != null) {
            mSDKNode.scaleControlsEnabled(enabled);
        }
        return this;
    }

    @Override
    public IAMapOptions<AMapOptions> zoomControlsEnabled(boolean enabled) {
        if (mSDKNode != null) {
            mSDKNode.zoomControlsEnabled(enabled);
        }
        return this;
    }

    @Override
    public IAMapOptions<AMapOptions> compassEnabled(boolean enabled) {
        if (mSDKNode != null) {
            mSDKNode.compassEnabled(enabled);
        }
        return this;
    }

    @Override
    public IAMapOptions<AMapOptions> scrollGesturesEnabled(boolean enabled) {
        if (mSDKNode != null) {
            mSDKNode.scrollGesturesEnabled(enabled);
        }
        return this;
    }

    @Override
    public IAMapOptions<AMapOptions> zoomGesturesEnabled(boolean enabled) {
        if (mSDKNode != null) {
            mSDKNode.zoomGesturesEnabled(enabled);
        }
        return this;
    }

    @Override
    public IAMapOptions<AMapOptions> tiltGesturesEnabled(boolean enabled) {
        if (mSDKNode != null) {
            mSDKNode.tiltGesturesEnabled(enabled);
        }
        return this;
    }

    @Override
    public IAMapOptions<AMapOptions> rotateGesturesEnabled(boolean enabled) {
        if (mSDKNode != null) {
            mSDKNode.rotateGesturesEnabled(enabled);
        }
        return this;
    }

    @Override
    public int getLogoPosition() {
        // A missing node yields 0 instead of an exception. The boolean getters below follow the
        // same rule and yield false.
        return (mSDKNode != null) ? mSDKNode.getLogoPosition() : 0;
    }

    @Override
    public ICameraPosition getCamera() {
        // Each call builds a new wrapper around the SDK's current camera, so two calls return
        // distinct objects. A null SDK camera gives null rather than an empty wrapper.
        if (mSDKNode != null) {
            CameraPosition cameraPosition = mSDKNode.getCamera();
            if (cameraPosition != null) {
                return new CameraPositionImpl(cameraPosition);
            }
        }
        return null;
    }

    @Override
    public boolean getScaleControlsEnabled() {
        return (mSDKNode != null) ? mSDKNode.getScaleControlsEnabled() : false;
    }

    @Override
    public boolean getZoomControlsEnabled() {
        return (mSDKNode != null) ? mSDKNode.getZoomControlsEnabled() : false;
    }

    @Override
    public boolean getCompassEnabled() {
        return (mSDKNode != null) ? mSDKNode.getCompassEnabled() : false;
    }

    @Override
    public boolean getScrollGesturesEnabled() {
        return (mSDKNode != null) ? mSDKNode.getScrollGesturesEnabled() : false;
    }

    @Override
    public boolean getZoomGesturesEnabled() {
        return (mSDKNode != null) ? mSDKNode.getZoomGesturesEnabled() : false;
    }

    @Override
    public boolean getTiltGesturesEnabled() {
        return (mSDKNode != null) ? mSDKNode.getTiltGesturesEnabled() : false;
    }

    @Override
    public boolean getRotateGesturesEnabled() {
        return (mSDKNode != null) ? mSDKNode.getRotateGesturesEnabled() : false;
    }

    @Override
    public int LOGO_POSITION_BOTTOM_RIGHT() {
        // Returns the fixed value 2 without consulting the wrapped options, so it works even when
        // no node is set.
        return 2;
    }
}
