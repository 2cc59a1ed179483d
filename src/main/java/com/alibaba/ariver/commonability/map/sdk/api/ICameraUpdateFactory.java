/*
 * Builds one SDK's ICameraUpdate values, each describing a target centre, zoom, bounds, tilt,
 * bearing or full camera position, for IAMap.moveCamera and animateCamera.
 */
package com.alibaba.ariver.commonability.map.sdk.api;

import com.alibaba.ariver.commonability.map.sdk.api.model.ICameraPosition;
import com.alibaba.ariver.commonability.map.sdk.api.model.ILatLng;
import com.alibaba.ariver.commonability.map.sdk.api.model.ILatLngBounds;
import com.alipay.mobile.framework.MpaasClassInfo;

/**
 * Makes camera changes.
 */
@MpaasClassInfo(ExportJarName = "unknown", Level = "product", Product = ":com-alibaba-ariver-commonability")
public interface ICameraUpdateFactory<T> extends IMapSDKNode<T> {
    ICameraUpdate newLatLngZoom(ILatLng latLng, float zoom);

    /**
     * Fits the bounds inside a separate padding for each side, while newLatLngBounds takes one
     * padding for all four sides.
     */
    ICameraUpdate newLatLngBoundsRect(ILatLngBounds bounds, int paddingLeft, int paddingRight, int paddingTop, int paddingBottom);

    ICameraUpdate zoomTo(float zoom);

    ICameraUpdate newLatLngBounds(ILatLngBounds bounds, int padding);

    ICameraUpdate changeLatLng(ILatLng latLng);

    ICameraUpdate newLatLng(ILatLng latLng);

    ICameraUpdate changeTilt(float tilt);

    ICameraUpdate changeBearing(float bearing);

    ICameraUpdate newCameraPosition(ICameraPosition cameraPosition);
}
