/*
 * Declares a fluent builder for markers: position, anchor, title, snippet, draggable, visible,
 * z-index, icon and flat flag. Every setter returns IMarkerOptions<T>, so a whole configuration
 * can be written as one chain.
 */
package com.alibaba.ariver.commonability.map.sdk.api.model;

import com.alibaba.ariver.commonability.map.sdk.api.IMapSDKNode;
import com.alipay.mobile.framework.MpaasClassInfo;

@MpaasClassInfo(ExportJarName = "unknown", Level = "product", Product = ":com-alibaba-ariver-commonability")
public interface IMarkerOptions<T> extends IMapSDKNode<T> {

    IMarkerOptions<T> position(ILatLng position);

    IMarkerOptions<T> anchor(float anchorU, float anchorV);

    IMarkerOptions<T> title(String s);

    IMarkerOptions<T> snippet(String snippet);

    IMarkerOptions<T> draggable(boolean draggable);

    IMarkerOptions<T> visible(boolean visible);

    IMarkerOptions<T> zIndex(float zindex);

    IMarkerOptions<T> icon(IBitmapDescriptor descriptor);

    IMarkerOptions<T> setFlat(boolean isFlat);

}
