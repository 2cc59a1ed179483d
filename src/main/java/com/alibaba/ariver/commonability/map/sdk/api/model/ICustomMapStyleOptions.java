/*
 * Declares fluent options for a custom map style: an enable flag read back by isEnable, plus
 * string paths or an id for style data, textures, extra data and oversea style data. Each setter
 * returns the options for chaining.
 */
package com.alibaba.ariver.commonability.map.sdk.api.model;

import com.alibaba.ariver.commonability.map.sdk.api.IMapSDKNode;
import com.alipay.mobile.framework.MpaasClassInfo;

@MpaasClassInfo(ExportJarName = "unknown", Level = "product", Product = ":com-alibaba-ariver-commonability")
public interface ICustomMapStyleOptions<T> extends IMapSDKNode<T> {

    ICustomMapStyleOptions<T> setEnable(boolean enable);

    boolean isEnable();

    ICustomMapStyleOptions<T> setStyleDataPath(String path);

    ICustomMapStyleOptions<T> setStyleTexturePath(String path);

    ICustomMapStyleOptions<T> setStyleExtraPath(String path);

    ICustomMapStyleOptions<T> setStyleId(String styleId);

    ICustomMapStyleOptions<T> setStyleDataOverseaPath(String path);
}
