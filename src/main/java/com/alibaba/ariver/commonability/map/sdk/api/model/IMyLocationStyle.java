/*
 * Declares the style for the current-location display: an icon, the fill, stroke color and stroke
 * width of the radius circle, and a location type.
 */
package com.alibaba.ariver.commonability.map.sdk.api.model;

import com.alibaba.ariver.commonability.map.sdk.api.IMapSDKNode;
import com.alipay.mobile.framework.MpaasClassInfo;

@MpaasClassInfo(ExportJarName = "unknown", Level = "product", Product = ":com-alibaba-ariver-commonability")
public interface IMyLocationStyle<T> extends IMapSDKNode<T> {
    /**
     * These location type values come from methods, not declared constants, so the integers are
     * supplied by the implementing SDK; myLocationType takes such an int.
     */
    int LOCATION_TYPE_SHOW();

    int LOCATION_TYPE_LOCATE();

    int LOCATION_TYPE_MAP_ROTATE();

    int LOCATION_TYPE_MAP_ROTATE_NO_CENTER();

    int LOCATION_TYPE_LOCATION_ROTATE();

    int LOCATION_TYPE_LOCATION_ROTATE_NO_CENTER();

    int LOCATION_TYPE_FOLLOW();

    int LOCATION_TYPE_FOLLOW_NO_CENTER();

    void myLocationIcon(IBitmapDescriptor descriptor);

    void radiusFillColor(int fillColor);

    void strokeColor(int color);

    void strokeWidth(float width);

    void myLocationType(int type);
}
