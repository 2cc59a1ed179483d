/*
 * Declares one operation taking a texture map view and a boolean flag; instances come from the
 * MapBox SDK factory's getTextureMapViewInvoker.
 */
package com.alibaba.ariver.commonability.map.api.sdk.mapbox;

import com.alibaba.ariver.commonability.map.sdk.api.ITextureMapView;
import com.alipay.mobile.framework.MpaasClassInfo;

@MpaasClassInfo(ExportJarName = "unknown", Level = "product", Product = ":com-alibaba-ariver-commonability")
public interface IMapBoxTextureMapViewInvoker {

    void loadWorldVectorMap(ITextureMapView mapView, boolean enable);
}
