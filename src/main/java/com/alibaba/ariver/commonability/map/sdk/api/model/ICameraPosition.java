/*
 * Declares read-only camera state: a target point, zoom, tilt and bearing as floats, and an
 * isAbroad flag.
 */
package com.alibaba.ariver.commonability.map.sdk.api.model;

import com.alibaba.ariver.commonability.map.sdk.api.IMapSDKNode;
import com.alipay.mobile.framework.MpaasClassInfo;

@MpaasClassInfo(ExportJarName = "unknown", Level = "product", Product = ":com-alibaba-ariver-commonability")
public interface ICameraPosition<T> extends IMapSDKNode<T> {

    ILatLng target();

    float zoom();

    float tilt();

    float bearing();

    boolean isAbroad();
}
