/*
 * Declares one operation taking a map view and a boolean flag; instances come from the MapBox SDK
 * factory's getMapViewInvoker.
 */
package com.alibaba.ariver.commonability.map.api.sdk.mapbox;

import com.alibaba.ariver.commonability.map.sdk.api.IMapView;
import com.alipay.mobile.framework.MpaasClassInfo;

@MpaasClassInfo(ExportJarName = "unknown", Level = "product", Product = ":com-alibaba-ariver-commonability")
public interface IMapBoxMapViewInvoker {

    void loadWorldVectorMap(IMapView mapView, boolean enable);
}
