package com.alibaba.ariver.commonability.map.sdk.api;

import com.alipay.mobile.framework.MpaasClassInfo;

/**
 * A map view of the SDK drawn on a texture; it has the map view's members.
 */
@MpaasClassInfo(ExportJarName = "unknown", Level = "product", Product = ":com-alibaba-ariver-commonability")
public interface ITextureMapView<T> extends IMapView<T> {
}
