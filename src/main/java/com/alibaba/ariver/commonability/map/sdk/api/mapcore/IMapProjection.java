/*
 * Declares conversion between longitude/latitude and integer geo coordinates. Each method takes
 * the input coordinates plus a point object and returns a boolean. RVMapProjection gets an
 * instance from the factory and calls it.
 */
package com.alibaba.ariver.commonability.map.sdk.api.mapcore;

import android.graphics.Point;

import com.alibaba.ariver.commonability.map.sdk.api.IMapSDKNode;
import com.alipay.mobile.framework.MpaasClassInfo;

@MpaasClassInfo(ExportJarName = "unknown", Level = "product", Product = ":com-alibaba-ariver-commonability")
public interface IMapProjection<T> extends IMapSDKNode<T> {

    boolean lonLat2Geo(double longitude, double latitude, Point geoPoint);

    boolean geo2LonLat(int x, int y, RVDPoint lonlatPoint);

}
