package com.alibaba.ariver.commonability.map.sdk.api;

import com.alipay.mobile.framework.MpaasClassInfo;

/**
 * A change of the camera, made by ICameraUpdateFactory.
 */
@MpaasClassInfo(ExportJarName = "unknown", Level = "product", Product = ":com-alibaba-ariver-commonability")
public interface ICameraUpdate<T> extends IMapSDKNode<T> {
}
