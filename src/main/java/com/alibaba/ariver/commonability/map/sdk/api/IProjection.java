/*
 * Converts between screen points and SDK coordinates and gives the visible region;
 * RVAMap.getProjection wraps it in an RVProjection.
 */
package com.alibaba.ariver.commonability.map.sdk.api;

import android.graphics.Point;
import com.alibaba.ariver.commonability.map.sdk.api.model.ILatLng;
import com.alibaba.ariver.commonability.map.sdk.api.model.IVisibleRegion;
import com.alipay.mobile.framework.MpaasClassInfo;

/**
 * Converts between screen points and coordinates.
 */
@MpaasClassInfo(ExportJarName = "unknown", Level = "product", Product = ":com-alibaba-ariver-commonability")
public interface IProjection<T> extends IMapSDKNode<T> {
    Point toScreenLocation(ILatLng latLng);

    ILatLng fromScreenLocation(Point point);

    IVisibleRegion getVisibleRegion();
}
