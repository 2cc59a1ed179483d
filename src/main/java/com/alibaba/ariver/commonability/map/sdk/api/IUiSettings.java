/*
 * Turns a map's controls and gestures on and off; it comes from IAMap.getUiSettings, and RVAMap
 * wraps it in an RVUiSettings.
 */
package com.alibaba.ariver.commonability.map.sdk.api;

import com.alipay.mobile.framework.MpaasClassInfo;

/**
 * The controls and gestures of a map.
 */
@MpaasClassInfo(ExportJarName = "unknown", Level = "product", Product = ":com-alibaba-ariver-commonability")
public interface IUiSettings<T> extends IMapSDKNode<T> {
    void setMyLocationButtonEnabled(boolean enable);

    void setZoomControlsEnabled(boolean enable);

    void setScaleControlsEnabled(boolean enable);

    void setCompassEnabled(boolean enable);

    void setZoomInByScreenCenter(boolean enable);

    /**
     * Takes a position value such as IAMapOptions.LOGO_POSITION_BOTTOM_RIGHT() from the same SDK.
     */
    void setLogoPosition(int position);

    void setRotateGesturesEnabled(boolean enable);

    void setTiltGesturesEnabled(boolean enable);

    void setZoomGesturesEnabled(boolean enable);

    void setScrollGesturesEnabled(boolean enable);

    void setGestureScaleByMapCenter(boolean enable);

    void setAllGesturesEnabled(boolean enable);

    void setLogoCenter(int left, int top);

    /**
     * The getters cover only the controls; gesture settings can be set here but not read back.
     */
    boolean isScaleControlsEnabled();

    boolean isZoomControlsEnabled();

    boolean isCompassEnabled();

    boolean isMyLocationButtonEnabled();
}
