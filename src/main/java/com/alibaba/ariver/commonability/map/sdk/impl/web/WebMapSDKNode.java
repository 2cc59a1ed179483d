/*
 * Marks any wrapped object as belonging to the WebMap SDK kind by passing
 * MapSDKContext.MapSDK.WebMap, with the node, to RVMapSDKNode.
 */
package com.alibaba.ariver.commonability.map.sdk.impl.web;

import com.alibaba.ariver.commonability.map.sdk.api.RVMapSDKNode;
import com.alibaba.ariver.commonability.map.sdk.utils.MapSDKContext;
import com.alipay.mobile.framework.MpaasClassInfo;

@MpaasClassInfo(ExportJarName = "unknown", Level = "product", Product = ":com-alibaba-ariver-commonability")
public class WebMapSDKNode<T> extends RVMapSDKNode<T> {

    public WebMapSDKNode(T node) {
        super(MapSDKContext.MapSDK.WebMap, node);
    }

}
