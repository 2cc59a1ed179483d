/*
 * Adapts the 2D SDK's AMapOptions to the IAMapOptions interface. Each setter forwards to the
 * wrapped options object held in mSDKNode and returns this, so calls can be chained. Each getter
 * reads back from the same object, giving 0, false or null when no options object is wrapped. Tilt
 * and rotate gestures have no counterpart here, so those setters and getters only log a warning.
 */
package com.alibaba.ariver.commonability.map.sdk.impl.amap2d;

import com.alibaba.ariver.commonability.map.sdk.api.IAMapOptions;
import com.alibaba.ariver.commonability.map.sdk.api.model.ICameraPosition;
import com.alibaba.ariver.commonability.map.sdk.impl.amap2d.model.CameraPositionImpl;
import com.alibaba.ariver.kernel.common.utils.RVLogger;
import com.alipay.mobile.framework.MpaasClassInfo;
import com.amap.api.maps2d.AMapOptions;
import com.amap.api.maps2d.model.CameraPosition;

@MpaasClassInfo(ExportJarName = "unknown", Level = "product", Product = ":com-alibaba-ariver-commonability")
public class AMapOptionsImpl extends AMap2DSDKNode<AMapOptions> implements IAMapOptions<AMapOptions> {

    private static final String TAG = "AMapOptionsImpl";

    /**
     * Starts from a new SDK options object, so mSDKNode is non-null for instances built this way.
     */
    public AMapOptionsImpl() {
        super(new AMapOptions());
    }

    public AMapOptionsImpl(AMapOptions sdkNode) {
        super(sdkNode);
    }

    @Override
    public IAMapOptions<AMapOptions> logoPosition(int logoPosition) {
        if (mSDKNode != null) {
            mSDKNode.logoPosition(logoPosition);
        }

        return this;
    }

    /**
     * Only a camera wrapper whose SDK node is a 2D CameraPosition is applied. A null camera, or
     * one holding another SDK's object, is ignored without error, and this is still returned.
     */
    @Override
    public IAMapOptions<AMapOptions> camera(ICameraPosition camera) {
        if (mSDKNode != null && camera != null) {
            Object SDKNode = camera.getSDKNode();
            if (SDKNode instanceof CameraPosition) {
                mSDKNode.camera((CameraPosition) SDKNode);
            }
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

    /**
     * Accepts the flag but stores nothing, so getTiltGesturesEnabled reports false whatever was
     * passed here; rotateGesturesEnabled behaves the same way.
     */
    @Override
    public IAMapOptions<AMapOptions> tiltGesturesEnabled(boolean enabled) {
        RVLogger.w(TAG, "tiltGesturesEnabled is not found");
        return this;
    }

    @Override
    public IAMapOptions<AMapOptions> rotateGesturesEnabled(boolean enabled) {
        RVLogger.w(TAG, "rotateGesturesEnabled is not found");
        return this;
    }

    /**
     * Returns 0 when no options object is wrapped.
     */
    @Override
    public int getLogoPosition() {
        if (mSDKNode != null) {
            return mSDKNode.getLogoPosition();
        }
        return 0;
    }

    /**
     * Wraps the SDK camera in a new CameraPositionImpl on every call, so two calls give distinct
     * wrappers. Returns null when there is no options object or no camera is set.
     */
    @Override
    public ICameraPosition getCamera() {
        if (mSDKNode != null) {
            CameraPosition camera = mSDKNode.getCamera();
            if (camera != null) {
                return new CameraPositionImpl(camera);
            }
        }
        return null;
    }

    /**
     * Unboxes the SDK's Boolean result; false is returned only when no options object is wrapped.
     * The four getters below follow the same rule.
     */
    @Override
    public boolean getScaleControlsEnabled() {
        return mSDKNode != null ? mSDKNode.getScaleControlsEnabled().booleanValue() : false;
    }

    @Override
    public boolean getZoomControlsEnabled() {
        return mSDKNode != null ? mSDKNode.getZoomControlsEnabled().booleanValue() : false;
    }

    @Override
    public boolean getCompassEnabled() {
        return mSDKNode != null ? mSDKNode.getCompassEnabled().booleanValue() : false;
    }

    @Override
    public boolean getScrollGesturesEnabled() {
        return mSDKNode != null ? mSDKNode.getScrollGesturesEnabled().booleanValue() : false;
    }

    @Override
    public boolean getZoomGesturesEnabled() {
        return mSDKNode != null ? mSDKNode.getZoomGesturesEnabled().booleanValue() : false;
    }

    @Override
    public boolean getTiltGesturesEnabled() {
        RVLogger.w(TAG, "getTiltGesturesEnabled is not found");
        return false;
    }

    @Override
    public boolean getRotateGesturesEnabled() {
        RVLogger.w(TAG, "getRotateGesturesEnabled is not found");
        return false;
    }

    /**
     * Returns the fixed value 2 rather than reading the wrapped options, so it works even when
     * mSDKNode is null.
     */
    @Override
    public int LOGO_POSITION_BOTTOM_RIGHT() {
        return 2;
    }
}
