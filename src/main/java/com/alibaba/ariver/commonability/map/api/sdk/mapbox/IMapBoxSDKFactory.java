/*
 * Hands out the three MapBox invokers, for map views, texture map views and the maps initializer,
 * each taking its target plus a boolean flag. The annotation names the default implementation
 * class, and the interface extends Proxiable.
 */
package com.alibaba.ariver.commonability.map.api.sdk.mapbox;

import com.alibaba.ariver.kernel.api.annotation.DefaultImpl;
import com.alibaba.ariver.kernel.common.Proxiable;
import com.alipay.mobile.framework.MpaasClassInfo;

/**
 * mapbox sdk factory
 */
@DefaultImpl("com.alibaba.ariver.commonability.map.sdk.impl.mapbox.MapBoxSDKFactory")
@MpaasClassInfo(ExportJarName = "unknown", Level = "product", Product = ":com-alibaba-ariver-commonability")
public interface IMapBoxSDKFactory extends Proxiable {

    IMapBoxMapViewInvoker getMapViewInvoker();

    IMapBoxTextureMapViewInvoker getTextureMapViewInvoker();

    IMapBoxMapsInitializerInvoker getMapsInitializerInvoker();
}
