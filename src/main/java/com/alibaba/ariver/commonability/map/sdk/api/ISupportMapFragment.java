/*
 * Wraps an SDK map fragment: getSupportMapFragment returns the same type T as getSDKNode, and
 * getMap returns the fragment's IAMap.
 */
package com.alibaba.ariver.commonability.map.sdk.api;

import com.alipay.mobile.framework.MpaasClassInfo;

/**
 * A map in a support fragment.
 */
@MpaasClassInfo(ExportJarName = "unknown", Level = "product", Product = ":com-alibaba-ariver-commonability")
public interface ISupportMapFragment<T> extends IMapSDKNode<T> {
    T getSupportMapFragment();

    IAMap getMap();
}
