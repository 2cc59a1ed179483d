/*
 * Declares a fluent builder for polygons: add takes one ILatLng per call, and fill color, stroke
 * color and stroke width set the styling. Each call returns the options for chaining.
 */
package com.alibaba.ariver.commonability.map.sdk.api.model;

import com.alibaba.ariver.commonability.map.sdk.api.IMapSDKNode;
import com.alipay.mobile.framework.MpaasClassInfo;

@MpaasClassInfo(ExportJarName = "unknown", Level = "product", Product = ":com-alibaba-ariver-commonability")
public interface IPolygonOptions<T> extends IMapSDKNode<T> {

    IPolygonOptions<T> add(ILatLng latLng);

    IPolygonOptions<T> fillColor(int color);

    IPolygonOptions<T> strokeColor(int color);

    IPolygonOptions<T> strokeWidth(float width);

}
