/*
 * Declares the handle for a drawn polyline: visibility, removal, a custom texture from an
 * IBitmapDescriptor, and its points, which can be read and also replaced as a List of ILatLng.
 */
package com.alibaba.ariver.commonability.map.sdk.api.model;

import com.alibaba.ariver.commonability.map.sdk.api.IMapSDKNode;
import com.alipay.mobile.framework.MpaasClassInfo;

import java.util.List;

@MpaasClassInfo(ExportJarName = "unknown", Level = "product", Product = ":com-alibaba-ariver-commonability")
public interface IPolyline<T> extends IMapSDKNode<T> {

    boolean isVisible();

    void setVisible(boolean visible);

    void remove();

    void setCustomTexture(IBitmapDescriptor descriptor);

    List<ILatLng> getPoints();

    void setPoints(List<ILatLng> points);
}
