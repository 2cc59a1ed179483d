/*
 * Exposes the part of the map that is currently visible, as a latitude and longitude bounds
 * object.
 */
package com.alibaba.ariver.commonability.map.sdk.api.model;

import com.alibaba.ariver.commonability.map.sdk.api.IMapSDKNode;
import com.alipay.mobile.framework.MpaasClassInfo;

@MpaasClassInfo(ExportJarName = "unknown", Level = "product", Product = ":com-alibaba-ariver-commonability")
public interface IVisibleRegion<T> extends IMapSDKNode<T> {

    ILatLngBounds latLngBounds();

}
