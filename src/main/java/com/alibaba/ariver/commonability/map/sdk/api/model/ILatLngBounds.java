/*
 * Declares a bounding rectangle given by its northeast and southwest corners.
 */
package com.alibaba.ariver.commonability.map.sdk.api.model;

import com.alibaba.ariver.commonability.map.sdk.api.IMapSDKNode;
import com.alipay.mobile.framework.MpaasClassInfo;

@MpaasClassInfo(ExportJarName = "unknown", Level = "product", Product = ":com-alibaba-ariver-commonability")
public interface ILatLngBounds<T> extends IMapSDKNode<T> {

    ILatLng northeast();

    ILatLng southwest();

    @MpaasClassInfo(ExportJarName = "unknown", Level = "product", Product = ":com-alibaba-ariver-commonability")
     interface IBuilder<T> extends IMapSDKNode<T> {

        IBuilder<T> include(ILatLng point);

        ILatLngBounds build();

    }

}
