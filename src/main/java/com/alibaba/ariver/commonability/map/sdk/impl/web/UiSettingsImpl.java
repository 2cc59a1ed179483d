/*
 * Maps the generic map UI-settings interface onto a web SDK UiSettings object. Only scale
 * controls, all-gestures and the logo centre are forwarded, each guarded by a null check on the
 * wrapped object. Most other setters write a warning naming the method and change nothing, while
 * setZoomGesturesEnabled and setScrollGesturesEnabled do nothing at all. The query methods log a
 * warning and return false without consulting the SDK.
 */
package com.alibaba.ariver.commonability.map.sdk.impl.web;

import com.alibaba.ariver.commonability.map.sdk.api.IUiSettings;
import com.alibaba.ariver.kernel.common.utils.RVLogger;
import com.alipay.mobile.framework.MpaasClassInfo;
import com.alipay.mobile.map.web.UiSettings;

@MpaasClassInfo(ExportJarName = "unknown", Product = ":com-alibaba-ariver-commonability", Level = "product")
public class UiSettingsImpl extends WebMapSDKNode<UiSettings> implements IUiSettings<UiSettings> {
    /**
     * Log tag used by every warning in this class.
     */
    private static final String TAG = "UiSettingsImpl";

    public UiSettingsImpl(UiSettings sdkNode) {
        super(sdkNode);
    }

    @Override
    public void setMyLocationButtonEnabled(boolean visible) {
        RVLogger.w(TAG, "setMyLocationButtonEnabled is not found");
    }

    @Override
    public void setZoomControlsEnabled(boolean enabled) {
        RVLogger.w(TAG, "setZoomControlsEnabled is not found");
    }

    @Override
    public void setScaleControlsEnabled(boolean enabled) {
        // A null wrapped object turns the call into a silent no-op rather than a thrown exception.
        if (mSDKNode != null) {
            mSDKNode.setScaleControlsEnabled(enabled);
        }

    }

    @Override
    public void setCompassEnabled(boolean enabled) {
        RVLogger.w(TAG, "setCompassEnabled is not found");
    }

    @Override
    public void setZoomInByScreenCenter(boolean yesOrNo) {
        RVLogger.w(TAG, "setZoomInByScreenCenter is not found");
    }

    @Override
    public void setLogoPosition(int position) {
        RVLogger.w(TAG, "setLogoPosition is not found");
    }

    @Override
    public void setRotateGesturesEnabled(boolean enabled) {
        RVLogger.w(TAG, "setRotateGesturesEnabled is not found");
    }

    @Override
    public void setTiltGesturesEnabled(boolean enabled) {
        RVLogger.w(TAG, "setTiltGesturesEnabled is not found");
    }

    /**
     * Writes no warning, unlike the neighbouring setters; zoom gestures can only be switched
     * together with the others through setAllGesturesEnabled.
     */
    @Override
    public void setZoomGesturesEnabled(boolean enabled) {

    }

    @Override
    public void setScrollGesturesEnabled(boolean enabled) {

    }

    @Override
    public void setGestureScaleByMapCenter(boolean setGestureScaleByMapCenter) {
        RVLogger.w(TAG, "setGestureScaleByMapCenter is not found");
    }

    @Override
    public void setAllGesturesEnabled(boolean enabled) {
        // Uses the same null guard as setScaleControlsEnabled; this is the only gesture switch
        // that reaches the SDK.
        if (mSDKNode != null) {
            mSDKNode.setAllGesturesEnabled(enabled);
        }
    }

    @Override
    public void setLogoCenter(int x, int y) {
        if (mSDKNode != null) {
            // x and y are passed through unchanged, so their unit and origin are whatever the
            // SDK's setLogoCenter expects.
            mSDKNode.setLogoCenter(x, y);
        }
    }

    @Override
    public boolean isScaleControlsEnabled() {
        // The answer is fixed at false and does not reflect earlier setScaleControlsEnabled calls.
        RVLogger.w(TAG, "isScaleControlsEnabled is not found");
        return false;
    }

    @Override
    public boolean isZoomControlsEnabled() {
        RVLogger.w(TAG, "isZoomControlsEnabled is not found");
        return false;
    }

    @Override
    public boolean isCompassEnabled() {
        RVLogger.w(TAG, "isCompassEnabled is not found");
        return false;
    }

    @Override
    public boolean isMyLocationButtonEnabled() {
        RVLogger.w(TAG, "isMyLocationButtonEnabled is not found");
        return false;
    }
}
