/*
 * Wraps a node of any type T and marks it as belonging to the 2D map SDK by passing the fixed
 * AMap2D kind to the parent node.
 */
package com.alibaba.ariver.commonability.map.sdk.impl.amap2d;

import com.alibaba.ariver.commonability.map.sdk.api.RVMapSDKNode;
import com.alibaba.ariver.commonability.map.sdk.utils.MapSDKContext;
import com.alipay.mobile.framework.MpaasClassInfo;

@MpaasClassInfo(ExportJarName = "unknown", Level = "product", Product = ":com-alibaba-ariver-commonability")
public class AMap2DSDKNode<T> extends RVMapSDKNode<T> {
    public AMap2DSDKNode(T node) {
        super(MapSDKContext.MapSDK.AMap2D, node);
    }
}
