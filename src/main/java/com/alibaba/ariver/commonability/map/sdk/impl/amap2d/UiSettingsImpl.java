/*
 * Exposes the map SDK's 2D UiSettings through the IUiSettings interface, so callers can switch map
 * controls and gestures without using the SDK type directly. Each setter passes its argument to
 * the UiSettings held by the base class as mSDKNode, and does nothing when that object is null.
 * Each getter returns false in that case. Three setters (rotate gestures, tilt gestures and
 * gesture scaling by map center) never reach the SDK and only write a warning to the log.
 */
package com.alibaba.ariver.commonability.map.sdk.impl.amap2d;

import com.alibaba.ariver.commonability.map.sdk.api.IUiSettings;
import com.alibaba.ariver.kernel.common.utils.RVLogger;
import com.alipay.mobile.framework.MpaasClassInfo;
import com.amap.api.maps2d.UiSettings;

@MpaasClassInfo(ExportJarName = "unknown", Level = "product", Product = ":com-alibaba-ariver-commonability")
public class UiSettingsImpl extends AMap2DSDKNode<UiSettings> implements IUiSettings<UiSettings>{

    /**
     * Log tag for the warnings written by the setters that do not reach the SDK.
     */
    private static final String TAG = "UiSettingsImpl";
    
    /**
     * The SDK object may be null; every method below checks for that before calling it.
     */
    public UiSettingsImpl(UiSettings mSDKNode) {
        super(mSDKNode);
    }

    @Override
    public void setMyLocationButtonEnabled(boolean enabled) {
        if (mSDKNode != null) {
            mSDKNode.setMyLocationButtonEnabled(enabled);
        }
    }

    @Override
    public void setZoomControlsEnabled(boolean enabled) {
        if (mSDKNode != null) {
            mSDKNode.setZoomControlsEnabled(enabled);
        }
    }

    @Override
    public void setScaleControlsEnabled(boolean enabled) {
        if (mSDKNode != null) {
            mSDKNode.setScaleControlsEnabled(enabled);
        }
    }

    @Override
    public void setCompassEnabled(boolean enabled) {
        if (mSDKNode != null) {
            mSDKNode.setCompassEnabled(enabled);
        }
    }

    @Override
    public void setZoomInByScreenCenter(boolean isZoomInByScreenCenter) {
        if (mSDKNode != null) {
            mSDKNode.setZoomInByScreenCenter(isZoomInByScreenCenter);
        }
    }

    /**
     * The int is passed to the SDK unchanged, and its meaning is set by the SDK. Nothing is
     * validated here.
     */
    @Override
    public void setLogoPosition(int position) {
        if (mSDKNode != null) {
            mSDKNode.setLogoPosition(position);
        }
    }

    /**
     * Only logs a warning. The flag is ignored, and the map's rotate-gesture state stays as it
     * was.
     */
    @Override
    public void setRotateGesturesEnabled(boolean enabled) {
        RVLogger.w(TAG, "setRotateGesturesEnabled is not found");
    }

    /**
     * Only logs a warning. The flag is ignored, and tilt gestures are left as they were.
     */
    @Override
    public void setTiltGesturesEnabled(boolean enabled) {
        RVLogger.w(TAG, "setTiltGesturesEnabled is not found");
    }

    @Override
    public void setZoomGesturesEnabled(boolean enabled) {
        if (mSDKNode != null) {
            mSDKNode.setZoomGesturesEnabled(enabled);
        }
    }

    @Override
    public void setScrollGesturesEnabled(boolean enabled) {
        if (mSDKNode != null) {
            mSDKNode.setScrollGesturesEnabled(enabled);
        }
    }

    /**
     * Only logs a warning. The flag is ignored, and no SDK setting changes.
     */
    @Override
    public void setGestureScaleByMapCenter(boolean gestureScaleByMapCenter) {
        RVLogger.w(TAG, "setGestureScaleByMapCenter is not found");
    }

    @Override
    public void setAllGesturesEnabled(boolean enabled) {
        // One flag is sent to the SDK's all-gestures switch. This is separate from the rotate and
        // tilt setters above, which never call the SDK.
        if (mSDKNode != null) {
            mSDKNode.setAllGesturesEnabled(enabled);
        }
    }

    /**
     * Both ints go straight to the SDK. Nothing is clamped or checked here.
     */
    @Override
    public void setLogoCenter(int xPixel, int y) {
        if (mSDKNode != null) {
            mSDKNode.setLogoCenter(xPixel, y);
        }
    }

    /**
     * Returns false when no SDK object is wrapped, so a caller cannot tell "disabled" from "not
     * wrapped".
     */
    @Override
    public boolean isScaleControlsEnabled() {
        return mSDKNode != null ? mSDKNode.isScaleControlsEnabled() : false;
    }

    @Override
    public boolean isZoomControlsEnabled() {
        return mSDKNode != null ? mSDKNode.isZoomControlsEnabled() : false;
    }

    @Override
    public boolean isCompassEnabled() {
        return mSDKNode != null ? mSDKNode.isCompassEnabled() : false;
    }

    /**
     * Uses the same false fallback as the other getters when mSDKNode is null.
     */
    @Override
    public boolean isMyLocationButtonEnabled() {
        return mSDKNode != null ? mSDKNode.isMyLocationButtonEnabled() : false;
    }
}
