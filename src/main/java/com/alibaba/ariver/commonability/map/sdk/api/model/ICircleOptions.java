/*
 * Declares a fluent builder for circle settings in which each setter returns the options for
 * chaining.
 */
package com.alibaba.ariver.commonability.map.sdk.api.model;

import com.alibaba.ariver.commonability.map.sdk.api.IMapSDKNode;
import com.alipay.mobile.framework.MpaasClassInfo;

@MpaasClassInfo(ExportJarName = "unknown", Level = "product", Product = ":com-alibaba-ariver-commonability")
public interface ICircleOptions<T> extends IMapSDKNode<T> {
    ICircleOptions<T> center(ILatLng latLng);

    ICircleOptions<T> radius(double radius);

    /**
     * strokeColor and fillColor return the raw ICircleOptions type, so a chain that passes through
     * them loses the type parameter T.
     */
    ICircleOptions strokeColor(int stokeColor);

    ICircleOptions fillColor(int fillColor);

    ICircleOptions<T> strokeWidth(float width);
}
