/*
 * Generic base for Google-map wrappers that tags the wrapped SDK object of type T with
 * MapSDKContext.MapSDK.Google when handing it to RVMapSDKNode.
 */
package com.alibaba.ariver.commonability.map.sdk.impl.google;

import com.alibaba.ariver.commonability.map.sdk.api.RVMapSDKNode;
import com.alibaba.ariver.commonability.map.sdk.utils.MapSDKContext;
import com.alipay.mobile.framework.MpaasClassInfo;

@MpaasClassInfo(ExportJarName = "unknown", Level = "product", Product = ":com-alibaba-ariver-commonability")
public class GoogleMapSDKNode<T> extends RVMapSDKNode<T> {
    public GoogleMapSDKNode(T sdkNode) {
        super(MapSDKContext.MapSDK.Google, sdkNode);
    }
}
