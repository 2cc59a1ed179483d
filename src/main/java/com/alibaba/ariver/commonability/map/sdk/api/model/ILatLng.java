/*
 * Declares an SDK-side geographic point whose latitude and longitude are read as doubles; it has
 * no setters.
 */
package com.alibaba.ariver.commonability.map.sdk.api.model;

import com.alibaba.ariver.commonability.map.sdk.api.IMapSDKNode;
import com.alipay.mobile.framework.MpaasClassInfo;

@MpaasClassInfo(ExportJarName = "unknown", Level = "product", Product = ":com-alibaba-ariver-commonability")
public interface ILatLng<T> extends IMapSDKNode<T> {

    double latitude();

    double longitude();
}
