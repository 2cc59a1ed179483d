/*
 * Declares a chainable options contract for drawing a polyline: points, one or several colours, a
 * custom texture, a dotted style, a width and a z-order are set on an object tied to one map SDK
 * through IMapSDKNode.
 */
package com.alibaba.ariver.commonability.map.sdk.api.model;

import com.alibaba.ariver.commonability.map.sdk.api.IMapSDKNode;
import com.alipay.mobile.framework.MpaasClassInfo;

import java.util.List;

@MpaasClassInfo(ExportJarName = "unknown", Level = "product", Product = ":com-alibaba-ariver-commonability")
public interface IPolylineOptions<T> extends IMapSDKNode<T> {

    /**
     * Each setter returns IPolylineOptions<T>, so calls can be chained; add takes one point and
     * addAll takes a list.
     */
    IPolylineOptions<T> add(ILatLng p);

    IPolylineOptions<T> addAll(List<ILatLng> points);

    IPolylineOptions<T> color(int color);

    /**
     * Takes a list of colour values, as an alternative to the single colour given to color.
     */
    IPolylineOptions<T> colorValues(List<Integer> color);

    IPolylineOptions<T> setCustomTexture(IBitmapDescriptor customTexture);

    IPolylineOptions<T> setDottedLine(boolean dottedLine);

    IPolylineOptions<T> width(float width);

    IPolylineOptions<T> zIndex(float zIndex);
}
