/*
 * Declares a fluent builder for ground overlays: an image, placement from an ILatLngBounds, then
 * bearing, anchor as u and v, transparency, visibility and z-index. Each setter returns the same
 * generic options type, so calls chain without losing T.
 */
package com.alibaba.ariver.commonability.map.sdk.api.model;

import com.alibaba.ariver.commonability.map.sdk.api.IMapSDKNode;
import com.alipay.mobile.framework.MpaasClassInfo;

@MpaasClassInfo(ExportJarName = "unknown", Level = "product", Product = ":com-alibaba-ariver-commonability")
public interface IGroundOverlayOptions<T> extends IMapSDKNode<T> {

    IGroundOverlayOptions<T> image(IBitmapDescriptor desc);

    IGroundOverlayOptions<T> positionFromBounds(ILatLngBounds bounds);

    IGroundOverlayOptions<T> bearing(float bearing);

    IGroundOverlayOptions<T> anchor(float anchorU, float anchorV);

    IGroundOverlayOptions<T> transparency(float transparency);

    IGroundOverlayOptions<T> visible(boolean visible);

    IGroundOverlayOptions<T> zIndex(float zIndex);
}
