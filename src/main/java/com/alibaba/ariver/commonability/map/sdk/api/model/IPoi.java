/*
 * Declares a point of interest with a string id, a name and an ILatLng coordinate, plus
 * describeContents.
 */
package com.alibaba.ariver.commonability.map.sdk.api.model;

import com.alibaba.ariver.commonability.map.sdk.api.IMapSDKNode;
import com.alipay.mobile.framework.MpaasClassInfo;

@MpaasClassInfo(ExportJarName = "unknown", Level = "product", Product = ":com-alibaba-ariver-commonability")
public interface IPoi<T> extends IMapSDKNode<T> {
    String getPoiId();

    String getName();

    ILatLng getCoordinate();

    int describeContents();
}
