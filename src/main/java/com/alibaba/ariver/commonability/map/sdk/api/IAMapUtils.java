/*
 * Distance helper of one map SDK, working on SDK-side points.
 */
package com.alibaba.ariver.commonability.map.sdk.api;

import com.alibaba.ariver.commonability.map.sdk.api.model.ILatLng;
import com.alipay.mobile.framework.MpaasClassInfo;

/**
 * Geometry helpers of the map SDK.
 */
@MpaasClassInfo(ExportJarName = "unknown", Level = "product", Product = ":com-alibaba-ariver-commonability")
public interface IAMapUtils<T> extends IMapSDKNode<T> {
    /**
     * Callers holding an RVLatLng pass its getSDKNode(), as RVAMap does for its own SDK calls.
     */
    float calculateLineDistance(ILatLng start, ILatLng end);
}
