/*
 * Declares the handle for a drawn polygon: fill and stroke styling, a replaceable list of ILatLng
 * vertices, visibility, z-index and removal.
 */
package com.alibaba.ariver.commonability.map.sdk.api.model;

import com.alibaba.ariver.commonability.map.sdk.api.IMapSDKNode;
import com.alipay.mobile.framework.MpaasClassInfo;

import java.util.List;

@MpaasClassInfo(ExportJarName = "unknown", Level = "product", Product = ":com-alibaba-ariver-commonability")
public interface IPolygon<T> extends IMapSDKNode<T> {

    void setFillColor(int fillColor);

    void setPoints(List<ILatLng> points);

    void setStrokeColor(int color);

    void setStrokeWidth(float strokeWidth);

    void setVisible(boolean isVisible);

    boolean isVisible();

    void remove();

    void setZIndex(float index);
}
