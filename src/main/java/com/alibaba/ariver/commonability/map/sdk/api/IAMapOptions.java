/*
 * Chainable settings for a new map view: each setter returns an IAMapOptions so calls can be
 * strung together, and the get* methods read the settings back. The options go to
 * IMapSDKFactory.newMapView or newTextureMapView.
 */
package com.alibaba.ariver.commonability.map.sdk.api;

import com.alibaba.ariver.commonability.map.sdk.api.model.ICameraPosition;
import com.alipay.mobile.framework.MpaasClassInfo;

/**
 * Options given to a map view when it is made.
 */
@MpaasClassInfo(ExportJarName = "unknown", Level = "product", Product = ":com-alibaba-ariver-commonability")
public interface IAMapOptions<T> extends IMapSDKNode<T> {
    IAMapOptions<T> logoPosition(int logoPosition);

    IAMapOptions<T> camera(ICameraPosition cameraPosition);

    IAMapOptions<T> scaleControlsEnabled(boolean enabled);

    IAMapOptions<T> zoomControlsEnabled(boolean enabled);

    IAMapOptions<T> compassEnabled(boolean enabled);

    IAMapOptions<T> scrollGesturesEnabled(boolean enabled);

    IAMapOptions<T> zoomGesturesEnabled(boolean enabled);

    IAMapOptions<T> tiltGesturesEnabled(boolean enabled);

    IAMapOptions<T> rotateGesturesEnabled(boolean enabled);

    int getLogoPosition();

    ICameraPosition getCamera();

    boolean getScaleControlsEnabled();

    boolean getZoomControlsEnabled();

    boolean getCompassEnabled();

    boolean getScrollGesturesEnabled();

    boolean getZoomGesturesEnabled();

    boolean getTiltGesturesEnabled();

    boolean getRotateGesturesEnabled();

    /**
     * This is a method rather than a constant, so the value comes from the SDK; pass it to
     * logoPosition.
     */
    int LOGO_POSITION_BOTTOM_RIGHT();
}
