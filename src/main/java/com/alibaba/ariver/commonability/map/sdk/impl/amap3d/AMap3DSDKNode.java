/*
 * Base class for 3D SDK wrappers that tags each wrapped node with the AMap3D SDK kind.
 */
package com.alibaba.ariver.commonability.map.sdk.impl.amap3d;

import com.alibaba.ariver.commonability.map.sdk.api.RVMapSDKNode;
import com.alibaba.ariver.commonability.map.sdk.utils.MapSDKContext;
import com.alipay.mobile.framework.MpaasClassInfo;

@MpaasClassInfo(ExportJarName = "unknown", Level = "product", Product = ":com-alibaba-ariver-commonability")
public class AMap3DSDKNode<T> extends RVMapSDKNode<T> {

    /**
     * Subclasses pass in only their SDK object; the SDK kind is fixed to AMap3D here.
     */
    public AMap3DSDKNode(T node) {
        super(MapSDKContext.MapSDK.AMap3D, node);
    }
}
